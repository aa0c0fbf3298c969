/*
 * Clips any image to a rounded rectangle or a circle at draw time. onDraw draws the image into an
 * offscreen layer. It then paints the area outside the shape with a DST_OUT paint, which erases
 * those pixels. Only after that is the layer merged onto the canvas. path and rect are reused
 * across draws.
 */
package com.briralin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形 / 圆角图片。图片照常按 scaleType 绘制，再把形状以外的部分擦除，
 * 所以任何 Drawable（包括 Picasso 设置的）都能显示成圆形或圆角。
 */
public class RoundImageView extends ImageView {

    /**
     * 圆角矩形（默认）
     */
    public static final int TYPE_ROUND = 0;
    /**
     * 圆形，直径取宽高中较小者，居中
     */
    public static final int TYPE_CIRCLE = 1;

    private int type = TYPE_ROUND;
    private float radius;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The corner radius is a fixed 10dp; no setter is shown.
        radius = DensityUtils.dip2px(context, 10);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * @param type TYPE_ROUND 圆角，TYPE_CIRCLE 圆形
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // With no drawable or zero size there is nothing to clip, so the default drawing is used.
        if (getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer makes the DST_OUT erase affect only the image, not whatever was
        // drawn beneath the view.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        path.reset();
        if (type == TYPE_CIRCLE) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // 反向填充：擦除形状以外的像素
        path.setFillType(Path.FillType.INVERSE_WINDING);
        // With an inverse fill, the path covers everything outside the shape, and DST_OUT clears
        // exactly that part.
        canvas.drawPath(path, maskPaint);
        canvas.restoreToCount(layer);
    }
}

/*
 * Draws a vertical picker of text rows and turns touch into a selected row. The pair selected and
 * offsetY defines the picture: row i is drawn at centerY + (i - selected) * itemHeight + offsetY.
 * scrollContent moves both while dragging. settleTo chooses the target row and rebases offsetY so
 * nothing jumps. settleRunnable then eases offsetY back to 0, one frame at a time on the view's
 * handler, and finishes with endSelect.
 */
package com.briralin.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.jp.wheelview.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 竖向滚轮：一次显示 5 行，中间一行为选中项。
 * 手指拖动时逐行滚动并回调 selecting；松手后（含惯性）停在最近的一行，停稳后回调 endSelect。
 * 点击上下的行会滚到该行。setDefault / setData / resetData 不回调。
 */
public class WheelView extends View {

    private static final int VISIBLE_COUNT = 5;
    /**
     * 惯性滑动按松手速度估算的滑动时间（秒）
     */
    private static final float FLING_SECONDS = 0.3f;
    /**
     * About one frame at 60 fps; settleRunnable reposts itself at this interval.
     */
    private static final long FRAME_DELAY = 16;

    private final List<String> data = new ArrayList<>();
    /**
     * 当前处于中间的行
     */
    private int selected;
    /**
     * 内容相对"selected 居中"位置的竖向偏移（px），向下为正
     */
    private float offsetY;

    private int itemHeight;
    private float textSizeNormal, textSizeSelected;
    private int colorNormal = 0xFF999999;
    private int colorSelected = 0xFF333333;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private VelocityTracker velocityTracker;
    private float lastY, downY;
    private boolean isDragging;
    /**
     * touchSlop separates taps from drags, and the fling limits bound the release velocity used in
     * onTouchEvent.
     */
    private final int touchSlop, minFlingVelocity, maxFlingVelocity;

    /**
     * 松手后偏移量回到 0 的动画
     */
    private float animStartOffset;
    private long animStartTime, animDuration;
    private boolean isAnimating;
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            float t = (SystemClock.uptimeMillis() - animStartTime) / (float) animDuration;
            // Ending forces offsetY to exactly 0 before endSelect, so no fraction of a row is left
            // over.
            if (t >= 1f) {
                isAnimating = false;
                offsetY = 0;
                invalidate();
                notifyEndSelect();
            } else {
                // 减速插值
                float f = 1f - (1f - t) * (1f - t);
                // With f = 1 - (1 - t)², the offset shrinks fast and then slowly; at t = 0.5 f is
                // 0.75, so a 100px start offset is at 25px.
                offsetY = animStartOffset * (1f - f);
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSizeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        textSizeSelected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        // Row height is 2.2 times the selected text size in px; for example, 18sp at density 2 is
        // 36px, giving rows of 79px.
        itemHeight = (int) (textSizeSelected * 2.2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ContextCompat.getColor(context, R.color.line));
        // One dp thick, but never thinner than 1px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public interface OnSelectListener {
        /**
         * 拖动中经过的行
         */
        void selecting(WheelView wv, int id, String text);

        /**
         * 停稳后选中的行
         */
        void endSelect(WheelView wv, int id, String text);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(List<String> list) {
        // Stops a pending settle so settleRunnable can't finish against the new list; the
        // interrupted animation fires no endSelect.
        stopAnimation();
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Keeps the current row if it still exists, otherwise the last one; selected 30 with 28
        // new items becomes 27, and empty data resets to 0.
        selected = data.isEmpty() ? 0 : Math.min(selected, data.size() - 1);
        offsetY = 0;
        // Layout is requested as well because the measured width depends on the widest string.
        requestLayout();
        invalidate();
    }

    public void setData(String[] array) {
        setData(array == null ? null : Arrays.asList(array));
    }

    /**
     * 替换数据，选中行超出新数据时落到最后一行
     */
    public void resetData(List<String> list) {
        setData(list);
    }

    public void resetData(String[] array) {
        setData(array);
    }

    /**
     * 选中第 index 行（超出范围时取最近的行），不回调
     */
    public void setDefault(int index) {
        stopAnimation();
        // Out-of-range input is clamped: -3 becomes 0, and 99 on ten items becomes 9.
        selected = clamp(index);
        offsetY = 0;
        invalidate();
    }

    public int getListSize() {
        return data.size();
    }

    private int clamp(int index) {
        // Empty data maps every index to 0, so code that reads data must check isEmpty first, as
        // onDraw and notifyEndSelect do.
        if (data.isEmpty()) return 0;
        return Math.max(0, Math.min(index, data.size() - 1));
    }

    private void stopAnimation() {
        // offsetY is left where the animation stood, so a new drag continues from the on-screen
        // position.
        if (isAnimating) {
            isAnimating = false;
            removeCallbacks(settleRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are measured at the larger, selected size because the centre row is drawn at that
        // size.
        textPaint.setTextSize(textSizeSelected);
        float maxWidth = 0;
        for (String s : data) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(s));
        }
        // Adds a margin of one selected text size on each side of the widest string.
        int desiredWidth = (int) maxWidth + (int) (textSizeSelected * 2) + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(desiredWidth, widthMeasureSpec);
        // 高度固定为 5 行，除非给了确定的非 0 高度（WheelWindow 给的是 0 高度加权重）
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && heightSize > 0)
                ? heightSize : itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    private float getCenterY() {
        // Vertical middle of the padded content area; the selected row is centred here.
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getCenterY();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // The two divider lines frame the centre row, one half-row above and one half-row below
        // centerY.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        if (data.isEmpty()) return;
        // Solving the row formula for y = 0 and y = getHeight() gives the first and last rows on
        // screen; one extra row each way covers partial rows, and clamp keeps both inside the
        // data.
        int first = clamp((int) Math.floor(selected - (offsetY + centerY) / itemHeight) - 1);
        int last = clamp((int) Math.ceil(selected + (getHeight() - centerY - offsetY) / itemHeight) + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + (i - selected) * itemHeight + offsetY;
            // distance is how far the row sits from centre in rows, capped at 1. It blends the
            // text size linearly: half a row away draws at the size of 16.5sp. The colour switches
            // to the selected colour within half a row.
            float distance = Math.min(1f, Math.abs(y - centerY) / itemHeight);
            textPaint.setTextSize(textSizeSelected - (textSizeSelected - textSizeNormal) * distance);
            textPaint.setColor(distance < 0.5f ? colorSelected : colorNormal);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting the mean of ascent and descent puts the text's vertical middle on y.
            canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels give the event to the default View handling and neither scroll
        // nor settle.
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during settling freezes the wheel where it is; endSelect waits for this
                // gesture's own settle.
                stopAnimation();
                if (getParent() != null) {
                    // Keeps parent views, such as a scrolling container, from taking over the
                    // gesture once it starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = lastY = y;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop of the down point still counts as a tap. Once past it,
                // the gesture stays a drag, and the movement made before crossing is not applied.
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    scrollContent(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Velocity is in px per second, capped at the system maximum, and only flings
                    // above the minimum add travel. For example, with 80px rows, a 2000 px/s
                    // downward fling gives 600px, which is 7.5 rows toward index 0 before rounding
                    // and clamping.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    float extra = Math.abs(velocity) > minFlingVelocity ? velocity * FLING_SECONDS : 0;
                    settleTo(Math.round(getCenterPosition() - extra / itemHeight));
                } else {
                    // A tap 1.2 rows below centre gives round(selected + 1.2) = selected + 1. A
                    // tap on the centre row settles in place and still fires endSelect.
                    performClick();
                    // 点击中间以外的行，滚到该行
                    settleTo(Math.round(getCenterPosition() + (y - getCenterY()) / itemHeight));
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest row, without fling.
                settleTo(Math.round(getCenterPosition()));
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        isDragging = false;
    }

    /**
     * 中间位置对应的（小数）行号
     */
    private float getCenterPosition() {
        // Fractional row at the centre: offsetY 40 with 80px rows gives selected - 0.5, halfway to
        // the previous row.
        return selected - offsetY / itemHeight;
    }

    /**
     * 拖动内容 dy 像素，经过的行回调 selecting；两端最多拉出一行
     */
    private void scrollContent(float dy) {
        int old = selected;
        offsetY += dy;
        // Moving selected by one and offsetY by a full row leaves every drawn y unchanged, and
        // keeps offsetY within half a row except at the ends.
        while (offsetY > itemHeight / 2f && selected > 0) {
            selected--;
            offsetY -= itemHeight;
        }
        while (offsetY < -itemHeight / 2f && selected < data.size() - 1) {
            selected++;
            offsetY += itemHeight;
        }
        // At the first or last row, the content can be pulled at most one row past its end.
        if (selected == 0 && offsetY > itemHeight) {
            offsetY = itemHeight;
        }
        if (selected == data.size() - 1 && offsetY < -itemHeight) {
            offsetY = -itemHeight;
        }
        // Reported at most once per move, with the row now at the centre, even if several rows
        // were crossed.
        if (old != selected && onSelectListener != null) {
            onSelectListener.selecting(this, selected, data.get(selected));
        }
        invalidate();
    }

    /**
     * 选中 target 行，并把画面从当前位置平滑滚到该行，停稳后回调 endSelect
     */
    private void settleTo(int target) {
        float position = getCenterPosition();
        selected = clamp(target);
        // Rebases offsetY so getCenterPosition still returns position and the picture stays put;
        // position 3.4 and target 3 give offsetY = -0.4 * itemHeight.
        offsetY = (selected - position) * itemHeight;
        // Less than a pixel to travel skips the animation and reports at once.
        if (Math.abs(offsetY) < 1f) {
            offsetY = 0;
            invalidate();
            notifyEndSelect();
            return;
        }
        animStartOffset = offsetY;
        animStartTime = SystemClock.uptimeMillis();
        // Takes 150ms plus 60ms per row of travel, capped at 600ms; 2 rows take 270ms, and 7.5
        // rows or more take 600ms.
        animDuration = (long) Math.min(600, 150 + 60 * Math.abs(offsetY / itemHeight));
        isAnimating = true;
        // Removing before posting ensures only one animation loop runs.
        removeCallbacks(settleRunnable);
        postDelayed(settleRunnable, FRAME_DELAY);
    }

    private void notifyEndSelect() {
        if (onSelectListener != null && !data.isEmpty()) {
            onSelectListener.endSelect(this, selected, data.get(selected));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 动画未走完就移除时，直接停在目标行
        if (isAnimating) {
            stopAnimation();
            offsetY = 0;
            notifyEndSelect();
        }
    }
}

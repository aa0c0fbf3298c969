// Stand-in for the BGAQRCode scanner view (stubs/, not the real library). There is no camera: the view is
// a dark preview area with a scan frame, and a camera frame is handed in through decodeFrame(Bitmap).
// While spotting is on, a decoded text goes to Delegate.onScanQRCodeSuccess and spotting stops (one
// result per start).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final View scanBox;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF222222);
        int side = (int) (200 * getResources().getDisplayMetrics().density);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), 0xFF33CC66);
        scanBox = new View(context);
        scanBox.setBackground(frame);
        scanBox.setVisibility(GONE);
        addView(scanBox, new LayoutParams(side, side, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Starts looking for codes in the frames and shows the scan frame. */
    public void startSpotAndShowRect() {
        spotting = true;
        scanBox.setVisibility(VISIBLE);
    }

    /** Releases the camera: no frame is decoded or handed on after this. */
    public void onDestroy() {
        spotting = false;
        delegate = null;
    }

    /**
     * A camera frame: decoded only while spotting is on. Returns the text found, or null.
     */
    public String decodeFrame(Bitmap frame) {
        if (!spotting) {
            return null;
        }
        String result = processBitmapData(frame);
        if (result != null && result.length() != 0) {
            spotting = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
            return result;
        }
        return null;
    }

    protected abstract String processBitmapData(Bitmap bitmap);
}

/*
 * Adds an image view with pinch zoom that takes this package's two-callback tap listener. It wraps
 * that listener in a TapListener, which receives both of the library's tap callbacks.
 */
package com.briralin.photoview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可双指缩放、双击放大的图片，由 PhotoView 库（uk.co.senab.photoview）实现；
 * 点击回调使用本包的 PhotoViewAttacher.OnPhotoTapListener。
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        PhotoViewAttacher.TapListener tapListener = new PhotoViewAttacher.TapListener(listener);
        // The cast picks the inherited library overload rather than this method; the same adapter
        // is then registered for view taps too.
        setOnPhotoTapListener((uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener) tapListener);
        setOnViewTapListener(tapListener);
    }
}

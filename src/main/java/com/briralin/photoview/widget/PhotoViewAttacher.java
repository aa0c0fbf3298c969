/*
 * Extends the library attacher with a listener that has separate callbacks for taps on the photo
 * and taps outside it. setOnPhotoTapListener wraps the caller's listener in one TapListener. It
 * registers that object for both the library's photo-tap and view-tap callbacks. TapListener then
 * turns each into the matching method of the local interface.
 */
package com.briralin.photoview.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * 缩放、拖动由 PhotoView 库（uk.co.senab.photoview）完成。
 * 这里的 OnPhotoTapListener 多一个 onOutsidePhotoTap：点在图片显示区域以外时回调。
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        TapListener tapListener = new TapListener(listener);
        // Registering one adapter for both callbacks is what lets a single OnPhotoTapListener
        // receive both kinds of tap.
        setOnPhotoTapListener((uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener) tapListener);
        setOnViewTapListener(tapListener);
    }

    public interface OnPhotoTapListener {
        /**
         * 点在图片上，x、y 为点击位置在图片中的比例（0~1）
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * 点在图片以外
         */
        void onOutsidePhotoTap();
    }

    /**
     * 库在点中图片时回调 onPhotoTap，没点中时回调 onViewTap，转给 OnPhotoTapListener
     */
    static class TapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener,
            uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

        /**
         * May be null; both callbacks check for that and then do nothing.
         */
        private final OnPhotoTapListener listener;

        TapListener(OnPhotoTapListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (listener != null) {
                listener.onPhotoTap(view, x, y);
            }
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            // The x and y of a view tap are dropped, since onOutsidePhotoTap takes no position.
            if (listener != null) {
                listener.onOutsidePhotoTap();
            }
        }
    }
}

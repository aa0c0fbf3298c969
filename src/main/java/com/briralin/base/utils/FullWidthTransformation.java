package com.briralin.base.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales the image to the ImageView's width, keeping its aspect
 * ratio. Before the view is laid out (width 0) the screen width is used.
 */
public class FullWidthTransformation implements Transformation {

    private ImageView imageView;

    public FullWidthTransformation(ImageView imageView) {
        this.imageView = imageView;
    }

    private int getTargetWidth() {
        int width = imageView.getWidth();
        if (width == 0) {
            width = imageView.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth = getTargetWidth();
        if (source.getWidth() == 0 || source.getWidth() == targetWidth) {
            return source;
        }
        int targetHeight = (int) ((long) source.getHeight() * targetWidth / source.getWidth());
        if (targetHeight == 0) {
            targetHeight = 1;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "full_width_" + getTargetWidth();
    }
}

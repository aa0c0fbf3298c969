package com.briralin.base.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briralin.base.utils.AndroidUtils;

import cn.joy.imageselector.ImageSelectorActivity;

/**
 * 图片选择与缩放
 */
public class ImageUtils {

    /**
     * onActivityResult request code of openImageSelector; the chosen path comes back as the
     * String extra "RESULT_IMAGE_PATH".
     */
    public static final int REQUEST_IMAGE = 291;

    /**
     * Opens the image selector for one image (isSingle; the path comes back as a String) or up to
     * 9. isCrop marks a picture that should be cropped (the head photo); the selector in use has
     * no cropping, so it is not passed on. Needs the storage permission: without it the
     * permission is requested and nothing opens.
     */
    public static void openImageSelector(Activity activity, boolean isSingle, boolean isCrop) {
        if (AndroidUtils.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE",
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            ImageSelectorActivity.start(activity, REQUEST_IMAGE,
                    isSingle ? ImageSelectorActivity.MODE_SINGLE : ImageSelectorActivity.MODE_MULTI, isSingle ? 1 : 9);
        }
    }

    /**
     * Decodes the file scaled down to fit inside maxWidth x maxHeight, keeping the aspect ratio;
     * smaller images keep their size. Null when the file cannot be decoded.
     */
    public static Bitmap scaleBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

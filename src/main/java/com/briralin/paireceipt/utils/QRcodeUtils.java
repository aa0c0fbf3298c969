/*
 * Encodes text into a QR bitmap with ZXing. The BitMatrix from QRCodeWriter is copied pixel by
 * pixel into an ARGB bitmap, and an optional logo is then drawn centered on top of it.
 */
package com.briralin.paireceipt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class QRcodeUtils {

    /**
     * 生成二维码
     *
     * @param content 内容
     * @param logo    放在中间的图标（宽度为二维码的 1/5），null 不放
     * @param width   宽 px
     * @param height  高 px
     * @return 黑白二维码，内容为空或编码失败时为 null
     */
    public static Bitmap createQRImage(String content, Bitmap logo, int width, int height) {
        // Zero or negative sizes are rejected before encoding, because the pixel array and the
        // bitmap both need positive dimensions.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // 有图标时遮住中间一块，用最高纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
            // A margin of 1 module keeps the white border around the code narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major buffer: pixel (x, y) is stored at y * width + x, so x 2, y 1 in a 100-wide
            // image is index 102.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                int logoW = width / 5;
                // The logo keeps its aspect ratio. With width 500 the logo is 100 wide, so a
                // 200x100 logo becomes 100x50. A zero-width logo is drawn square to avoid dividing
                // by zero.
                int logoH = logo.getWidth() == 0 ? logoW : logoW * logo.getHeight() / logo.getWidth();
                // Integer halving centers the logo, rounding down when the leftover space is odd.
                int left = (width - logoW) / 2;
                int top = (height - logoH) / 2;
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}

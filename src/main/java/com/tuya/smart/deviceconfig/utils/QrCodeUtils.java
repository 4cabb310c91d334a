/*
 * Renders a string as a square QR code bitmap of the requested size. It encodes with UTF-8 and no
 * quiet-zone margin, and draws black modules on a transparent background.
 */
package com.tuya.smart.deviceconfig.utils;

import android.graphics.Bitmap;

import java.util.Hashtable;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.EncodeHintType;
import com.google.zxing.BarcodeFormat;

public final class QrCodeUtils {

    private QrCodeUtils(){}

    public static Bitmap createQRCode(String url, int QR_WIDTH) throws WriterException {
        Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashtable.put(EncodeHintType.MARGIN, 0);
        // zxing scales the code to QR_WIDTH by QR_WIDTH and throws WriterException if the content
        // cannot be encoded.
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_WIDTH, hashtable);

        int width = matrix.getWidth(); //二维矩阵的宽
        int height = matrix.getHeight(); //二维矩阵的高
        int[] pixels = new int[width * height]; //通过像素数组生成bitmap
        // x walks rows and j walks columns. matrix.get takes column then row, so row 2, column 5
        // in a width of 300 lands at index 605.
        for (int x = 0; x < height; x++) {
            for (int j = 0; j < width; j++) {
                if (matrix.get(j, x)) {
                    // Only set modules are written; the rest stay 0, which in ARGB_8888 is fully
                    // transparent, not white.
                    pixels[x * width + j] = 0xff000000;
                }
            }
        }
        Bitmap qrImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return qrImage;
    }
}

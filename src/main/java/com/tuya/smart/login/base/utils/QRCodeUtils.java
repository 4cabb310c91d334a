/*
 * Encodes a string as a square QR code and turns the ZXing bit matrix into an ARGB bitmap with
 * black modules on a transparent background.
 */
package com.tuya.smart.login.base.utils;

import android.graphics.Bitmap;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class QRCodeUtils {

    public static Bitmap createQRCode(String qrContent, int qrCodeSize) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 0 leaves no quiet zone around the code, so any border has to come from the
        // layout.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix result = new MultiFormatWriter().encode(qrContent,BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);
        int w = result.getWidth();
        int h = result.getHeight();
        // A new int array is all zeros, which is fully transparent, so only the set modules are
        // painted opaque black.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (result.get(x, y)) {
                    pixels[y * w + x] = 0xff000000;
                }
            }

        }
        // ARGB_8888 keeps the alpha channel, which the transparent background needs.
        Bitmap bitMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitMap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitMap;
    }
}

/*
 * Produces Bitmaps from a drawable resource id, a colour string or an existing bitmap, and decodes
 * resources with subsampling. Resource and colour requests both go through drawableToBitmap, which
 * returns the drawable's own bitmap when it has one and otherwise paints the drawable onto a new
 * ARGB_8888 canvas. Scaling and sampled decoding stand alone and keep no state.
 */
package com.tuya.reactnativesweeper.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class BitmapUtil {

    /**
     * Passes 0 x 0 so the drawable's intrinsic size is used; a non-bitmap drawable without an
     * intrinsic size becomes a 1 x 1 bitmap.
     */
    public static Bitmap getBitmap(Resources resources, int mapID) {
        Drawable drfw = resources.getDrawable(mapID);
        return drawableToBitmap(drfw, 0, 0);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse. A
     * width or height of 0 or less falls back to the drawable's intrinsic size, with a minimum of
     * 1 pixel.
     */
    public static Bitmap getBitmapFormColor(String colorString, int width, int height) {
        Drawable drfw = createColorDrawable(colorString);
        return drawableToBitmap(drfw, width, height);
    }

    /**
     * Scales the bitmap to the given size; returns it unchanged if a size is not positive.
     */
    public static Bitmap getBitmap(Bitmap bitmap, float dstWidth, float dstHeight) {
        if (bitmap == null) {
            return null;
        }
        if (dstWidth <= 0 || dstHeight <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // x and y are scaled separately, so the aspect ratio is not kept: 200 x 100 scaled to 50 x
        // 50 gives sw 0.25 and sh 0.5.
        float sw = dstWidth / bitmap.getWidth();
        float sh = dstHeight / bitmap.getHeight();
        matrix.postScale(sw, sh);
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return dstBitmap;

    }

    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Bitmap drawables hand back their backing bitmap directly, and width and height are
        // ignored.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap
                .createBitmap(width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth()),
                        height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight()),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds span the whole canvas, so the drawable is stretched to the requested size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static GradientDrawable createColorDrawable(String colorString) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colorString));
        return drawable;
    }

    public static Bitmap getBitmapByRes(Resources resources, int resourceId, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight and decodes no
        // pixels.
        options.inJustDecodeBounds = true;
        Bitmap result = BitmapFactory.decodeResource(resources, resourceId, options);
        int heightRatio = (int) Math.ceil((options.outHeight / reqHeight));
        int widthRatio = (int) Math.ceil((options.outWidth / reqWidth));
        // Sampling applies only when both ratios exceed 1, and it takes the larger ratio. A 1000 x
        // 800 image requested at 300 x 300 gives ratios 4 and 3, so inSampleSize is 4. If either
        // side already fits, the image decodes at full size.
        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        options.inJustDecodeBounds = false;
        result = BitmapFactory.decodeResource(resources, resourceId, options);
        return result;
    }

}

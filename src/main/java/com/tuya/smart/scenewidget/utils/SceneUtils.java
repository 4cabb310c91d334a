package com.tuya.smart.scenewidget.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.utils.SceneUtil;

/**
 * Helpers of the scene widget: the current home, which tasks a Zigbee gateway runs by itself, and
 * the bitmaps of the grid items.
 */
public class SceneUtils {

    public static long getHomeId() {
        return SceneUtil.getHomeId();
    }

    /** A data point command to one device can run on its gateway; other actions need the cloud. */
    public static boolean isLocalSceneTask(SceneTask task) {
        return task != null && TextUtils.equals("dpIssue", task.getActionExecutor());
    }

    /**
     * The icon file, decoded to size x size and drawn over the rounded background (bitmapShow with
     * corners of roundNum and alpha show). Null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmapFrom(String path, int size, int roundNum, int show, Bitmap bitmapShow) {
        Bitmap icon = decodeSampledBitmapFromNoCrop(path, size);
        if (icon == null) {
            return null;
        }
        Bitmap result = roundBitmapByShader(size, size, roundNum, show, bitmapShow);
        if (result == null) {
            return icon;
        }
        new Canvas(result).drawBitmap(icon, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    /** bitmap scaled to width x height, with rounded corners of roundNum and alpha show (0..255). */
    public static Bitmap roundBitmapByShader(int width, int height, int roundNum, int show, Bitmap bitmap) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        paint.setAlpha(show);
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), roundNum, roundNum, paint);
        return result;
    }

    /** The image file, read with the largest power-of-two sampling that keeps it at least size wide, then scaled to size x size. */
    public static Bitmap decodeSampledBitmapFromNoCrop(String path, int size) {
        if (TextUtils.isEmpty(path) || size <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    private SceneUtils() {
    }
}

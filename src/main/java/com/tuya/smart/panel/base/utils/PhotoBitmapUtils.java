package com.tuya.smart.panel.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A camera shot stands as the camera held it: its EXIF orientation is applied to the pixels.
 */
public class PhotoBitmapUtils {

    /**
     * The path of the upright photo: the original when it needs no turn (or can't be read), else a
     * turned copy "upright_<name>" beside it.
     */
    public static String amendRotatePhoto(String originPath, Uri uri, Context context) {
        int degree;
        try {
            int orientation = new ExifInterface(originPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return originPath;
        }
        Bitmap bitmap = degree == 0 ? null : BitmapFactory.decodeFile(originPath);
        if (bitmap == null) {
            return originPath;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File origin = new File(originPath);
        File out = new File(origin.getParentFile(), "upright_" + origin.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            upright.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return originPath;
        }
        return out.getPath();
    }
}

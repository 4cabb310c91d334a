package com.tuya.smart.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Images of the camera screens kept as files. */
public class ImageUtils {
    /** The image of a file, or null when there is none. */
    public static Bitmap getImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}

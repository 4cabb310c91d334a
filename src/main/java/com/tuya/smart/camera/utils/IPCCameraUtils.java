package com.tuya.smart.camera.utils;

import android.os.Environment;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/** Where a camera's snapshots and recordings go: the app's picture and movie folders, one folder per device. */
public class IPCCameraUtils {
    private static String folder(String type, String devId) {
        File base = TuyaSdk.getApplication().getExternalFilesDir(type);
        if (base == null) base = new File(TuyaSdk.getApplication().getFilesDir(), type);
        File dir = new File(base, "Camera/" + devId);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String recordSnapshotPath(String devId) {
        return folder(Environment.DIRECTORY_PICTURES, devId);
    }

    public static String recordPath(String devId) {
        return folder(Environment.DIRECTORY_MOVIES, devId);
    }
}

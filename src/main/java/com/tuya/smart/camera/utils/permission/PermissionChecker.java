package com.tuya.smart.camera.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

/** Runtime permissions of the camera screens (storage for snapshots and recordings, microphone for talk). */
public class PermissionChecker {
    private static boolean has(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; else asks for it (requestCode) and tells why (tipResId). */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipResId) {
        if (has(context, permission)) return true;
        ToastUtil.shortToast(context, tipResId);
        if (context instanceof Activity) ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static boolean hasRecordPermission() {
        return has(TuyaSdk.getApplication(), Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasStoragePermission() {
        return has(TuyaSdk.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

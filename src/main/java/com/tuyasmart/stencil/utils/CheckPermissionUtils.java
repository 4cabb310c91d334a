package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tuya.smart.utils.ToastUtil;

/**
 * Runtime permission checks. The check-and-request forms return true when the permission is
 * already granted; otherwise they ask for it (the answer comes to the activity's or fragment's
 * onRequestPermissionsResult with the request code) and return false.
 */
public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the user refused before, the tip (if any) is shown first to say why it is needed.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String tip) {
        if (hasPermission(activity, permission)) {
            return true;
        }
        if (!TextUtils.isEmpty(tip) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ToastUtil.shortToast(activity, tip);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public boolean hasPermission(String permission) {
        return hasPermission(activity, permission);
    }

    public boolean checkPermission(String permission) {
        return hasPermission(activity, permission);
    }

    public boolean checkPermission(String permission, int requestCode) {
        return requestPermission(activity, permission, requestCode, null);
    }

    /**
     * Asks through the fragment, so that its onRequestPermissionsResult hears the answer.
     */
    public void requestPermission(Fragment fragment, String permission, int requestCode) {
        if (!hasPermission(activity, permission)) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Whether every permission of a request was granted.
     */
    public boolean checkPermissionsGranted(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

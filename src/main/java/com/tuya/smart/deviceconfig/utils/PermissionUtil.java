/*
 * Checks runtime permissions and GPS state, and can request a missing permission. Below API 23
 * (M), every permission check reports granted. From M on, the app's target SDK picks the check.
 * Apps targeting M or higher use ContextCompat.checkSelfPermission; older targets use
 * PermissionChecker, which also considers app-op state. The request and rationale methods cast the
 * context to Activity, so they need an Activity.
 */
package com.tuya.smart.deviceconfig.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import androidx.core.content.ContextCompat;

public final class PermissionUtil {

    private PermissionUtil(){}

    public static boolean checkSystemGPSLocation(Context context) {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with only network location enabled reports
        // false.
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasPermission(String key, Context context) {
        // If the package lookup fails, target stays 0, which is below M, so the PermissionChecker
        // path is taken.
        int target = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            target = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (target >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, key) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(context, key) == PermissionChecker.PERMISSION_GRANTED;
        }
    }

    public static boolean checkSinglePermission(String permission, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            boolean hasPermissionGranted = false;
            int target = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                target = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Same choice as hasPermission. The SDK_INT >= 23 test always holds here because lower
            // versions already returned.
            if (target >= Build.VERSION_CODES.M) {
                hasPermissionGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else if (Build.VERSION.SDK_INT >= 23) {
                hasPermissionGranted = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
            return hasPermissionGranted;
        }
    }

    /**
     * Returns the current grant state and, when it is not granted, starts a request with key as
     * the request code. The answer arrives later in the Activity's onRequestPermissionsResult, so
     * false here means the permission was requested, not that it was denied.
     */
    public static boolean checkSinglePermission(String permission, final int key, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        boolean b = PermissionUtil.hasPermission(permission, context);
        if (!b) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{permission}, key);
        }
        return b;
    }

    public static boolean shouldShowRequestPermissionRationale(String permission, Context context) {
        // Throws ClassCastException if context is not an Activity.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}

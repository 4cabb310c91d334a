package com.tuya.smart.jsbridge.base;

/** Told the answer to a permission request; true when it was handled. */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/** Starts an activity for the web page in place of the host (e.g. a fragment that hosts it). */
public interface ActivityLaunchInterceptor {
    void startActivityForResult(Intent intent, int requestCode);
}

package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/** Told the results of the activities that the web page started. */
public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

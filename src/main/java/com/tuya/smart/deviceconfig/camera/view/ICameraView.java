package com.tuya.smart.deviceconfig.camera.view;

import android.graphics.Bitmap;

/**
 * The page that shows the QR code for the camera to read.
 */
public interface ICameraView {
    void showQRCode(Bitmap bitmap);
}

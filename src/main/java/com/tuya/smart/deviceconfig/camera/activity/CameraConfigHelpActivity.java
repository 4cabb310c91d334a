package com.tuya.smart.deviceconfig.camera.activity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;

/**
 * How to let the camera read the QR code (distance, light, the sound it makes).
 */
public class CameraConfigHelpActivity extends ConfigBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_camera_help;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_ez_help);
    }
}

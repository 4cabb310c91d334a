package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;

/** The detection area page of a camera's motion detection, opened from its row; its presenter stays staged (README). */
public class CameraScreenNapShotActivity extends BaseCameraActivity {
    public static Intent getScreenNapShotActivityIntent(String devId, Context context) {
        return new Intent(context, CameraScreenNapShotActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_motion_area));
    }
}

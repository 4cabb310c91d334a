package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;

/** A page of a camera's settings, opened from its settings row; the page's own rows come with its presenter (README: staged). */
public class CameraFunctionActivity extends BaseCameraActivity {
    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        return new Intent(context, CameraFunctionActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_basic));
    }
}

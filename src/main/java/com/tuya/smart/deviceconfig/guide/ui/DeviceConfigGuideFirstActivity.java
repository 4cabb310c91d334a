/*
 * Shows the first onboarding guide screen. Tapping the button closes it and stores a "guide_first"
 * flag through StorageHelper. The hardware back key is swallowed, so in this code the button is
 * the only way to leave the screen.
 */
package com.tuya.smart.deviceconfig.guide.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;

/**
 * (Description: 入网引导新UI第一页)
 */
public class DeviceConfigGuideFirstActivity extends ConfigBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                finish();
                // finish() only schedules teardown, so this write still runs after it.
                StorageHelper.setBooleanValue("guide_first", true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config_guide_first;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning true marks the back key as handled, so the base class never closes the
            // screen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

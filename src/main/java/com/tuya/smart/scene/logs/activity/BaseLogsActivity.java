/*
 * Base screen for scene log pages: on creation it sets the logs layout, prepares the toolbar with
 * an up button, and looks up the frame container inside that layout.
 */
package com.tuya.smart.scene.logs.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.scene.R;

import unnamed.BaseActivity;

public abstract class BaseLogsActivity extends BaseActivity {
    private FrameLayout container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_logs);
        hideTitleBarLine();
        initToolbar();
        enableHomeUp();
        initContainer();
    }

    /**
     * Must run after setContentView, since fl_container lives in the logs layout.
     */
    private void initContainer() {
        container = (FrameLayout) findViewById(R.id.fl_container);
    }

    private void enableHomeUp() {
        setDisplayHomeAsUpEnabled();
    }
}

package com.tuya.smart.camera.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;

import unnamed.BaseActivity;

/**
 * Base of the camera screens: the camera's device id from the route ("extra_camera_uuid", or
 * "devId"), the shared toolbar with a back arrow, and small view helpers.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    protected String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        if (mDevId == null) mDevId = getIntent().getStringExtra("devId");
        ActivityUtils.attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    /** Sets the layout, the toolbar and its title. */
    protected void setContent(int layoutId, CharSequence title) {
        setContentView(layoutId);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(title);
    }

    protected void text(int id, CharSequence text) {
        TextView v = findViewById(id);
        if (v != null) v.setText(text);
    }

    protected void click(int id, View.OnClickListener listener) {
        View v = findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    protected void shown(int id, boolean shown) {
        View v = findViewById(id);
        if (v != null) v.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The rows screen (layout camera_activity_list) with its title. */
    protected void setListContent(CharSequence title) {
        setContent(com.tuya.smart.R.layout.camera_activity_list, title);
    }

    /** Drops the rows of the rows screen. */
    protected void clearRows() {
        ((ViewGroup) findViewById(com.tuya.smart.R.id.camera_list)).removeAllViews();
    }

    /** A row of the rows screen: a button with its text, or a plain line when it does nothing. */
    protected TextView addRow(CharSequence text, View.OnClickListener listener) {
        TextView row = listener == null ? new TextView(this) : new Button(this);
        row.setText(text);
        row.setAllCaps(false);
        row.setPadding(24, 16, 24, 16);
        if (listener != null) row.setOnClickListener(listener);
        ((ViewGroup) findViewById(com.tuya.smart.R.id.camera_list)).addView(row);
        return row;
    }

    protected void status(CharSequence text) {
        text(com.tuya.smart.R.id.camera_status, text);
    }

    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    protected String str(int resId) {
        return getString(resId);
    }

    public void showToast(int resId, int type) {
        showToast(resId);
    }
}

/*
 * Reads a help-page address from the hosting activity's launch intent, opens the help screen when
 * one is present, and then closes the activity in every case; the EZ and AP methods differ only in
 * which extra they read.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;

public class ConfigHelpPresenter extends BasePresenter {
    private Context context;

    /**
     * The context is later cast to Activity, so callers must pass an Activity or each start method
     * throws ClassCastException.
     */
    public ConfigHelpPresenter(Context activity) {
        this.context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开始进行EZConfig模式的配网流程
     */
    public void startEZConfig() {
        String helpAddress = ((Activity) context).getIntent().getStringExtra("EZ_HELP_URL");
        // A null or empty extra skips the help screen, and the activity just finishes.
        if (!TextUtils.isEmpty(helpAddress)) {
            DeviceConfigPresenter.gotoHelpActivity(((Activity) context), helpAddress, false);
        }
        ((Activity) context).finish();
    }

    /**
     * 开始进行AP模式的配网流程
     */
    public void startAPConfig() {
        String helpAddress = ((Activity) context).getIntent().getStringExtra("AP_HELP_URL");
        if (!TextUtils.isEmpty(helpAddress)) {
            DeviceConfigPresenter.gotoHelpActivity(((Activity) context), helpAddress, false);
        }
        ((Activity) context).finish();
    }
}

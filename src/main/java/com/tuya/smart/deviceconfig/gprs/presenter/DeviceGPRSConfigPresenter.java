/*
 * GPRS version of the activity-level setup presenter. startConfig opens DeviceScanActivity for a
 * result with request code 0, and if a UI full-link log is already running it tags that log with
 * config_type "gprs". getDevStatusModel supplies a status model in GPRS mode.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.gprs.activity.DeviceScanActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;

public class DeviceGPRSConfigPresenter extends DeviceConfigPresenter {
    public DeviceGPRSConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        showDeviceScanPage();
        ConfigBusinessLogUpdate logUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        // This only adds to a log that is already running and never starts one.
        if (logUpdate.isUpdateStart()) {
            Map<String, Object> params = new HashMap<>();
            params.put("config_type", "gprs");
            logUpdate.trackUpdateBusinessLog(params);
        }
    }

    private void showDeviceScanPage() {
        Intent intent = new Intent(context, DeviceScanActivity.class);
        // context must be an Activity, or the cast throws a ClassCastException.
        ActivityNavigator.startActivityForResult((Activity) context, intent, 0, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new DeviceStatusModel(context, ConfigModeEnum.GPRS);
    }
}

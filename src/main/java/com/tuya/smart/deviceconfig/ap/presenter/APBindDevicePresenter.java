/*
 * Runs an access-point binding session on top of the shared bind presenter. startConfig first runs
 * the base start and then asks the Wi-Fi bind model for AP configuration with the inherited ssid,
 * password and token. The success, failure and stop callbacks become page-change events. The
 * needsUpdateEvent flag makes the first success or code "1007" failure send page 3, and any later
 * "1007" send a success update instead.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wifi.model.DeviceWifiBindModel;

public class APBindDevicePresenter extends BindDevicePresenter {
    private DeviceWifiBindModel wifiBindModel;

    public APBindDevicePresenter(Activity context, Fragment fragment, IBindDeviceView baseView) {
        super(context, fragment, baseView);
        // The model is given the base class's mHandler along with the activity.
        wifiBindModel = new DeviceWifiBindModel(context, mHandler);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        wifiBindModel.startAPConfig(ssid, password, token, 120L);
    }

    @Override
    public void onConfigSuccess(String devID) {
        super.onConfigSuccess(devID);
        if (!needsUpdateEvent) {
            TuyaConfigEventSender.sendDevConfigChangePage(3);
        }
        needsUpdateEvent = true;
    }

    @Override
    public void onConfigFailure(String error, String errorMsg) {
        super.onConfigFailure(error, errorMsg);
        // A "1007" failure does not stop configuration. Any other code stops the model and
        // switches to page 4.
        if ("1007".equals(error)) {
            if (needsUpdateEvent) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                needsUpdateEvent = true;
                TuyaConfigEventSender.sendDevConfigChangePage(3);
            }
        } else {
            stopConfig();
            TuyaConfigEventSender.sendDevConfigChangePage(4);
        }
    }

    @Override
    public void stopConfig() {
        isBinding = true;
        wifiBindModel.stopConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wifiBindModel.onDestroy();
    }

    @Override
    public void onConfigStopped() {
        // Only sends the page-6 event and does not call the base implementation.
        TuyaConfigEventSender.sendDevConfigChangePage(6);
    }
}

/*
 * Runs the EZ bind itself and turns its results into switch-page events for
 * DeviceEzConfigPresenter. startConfig passes the ssid, password and token held by the base
 * presenter, together with the value 120, to DeviceWifiBindModel. The needsUpdateEvent flag makes
 * sure page 1 is sent only once. A first success or a first 1007 error switches to the success
 * page, and a later 1007 sends a success update instead. Any other error stops the model and sends
 * page 2.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wifi.model.DeviceWifiBindModel;

public class EzBindDevicePresenter extends BindDevicePresenter {

    private DeviceWifiBindModel wifiBindModel;

    public EzBindDevicePresenter(Activity context, Fragment fragment, IBindDeviceView view) {
        super(context, fragment, view);
        wifiBindModel = new DeviceWifiBindModel(context, mHandler);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        wifiBindModel.startEZConfig(ssid, password, token, 120L);
    }

    @Override
    public void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // Only the first success switches the page. Setting the flag afterwards makes later
        // successes send nothing.
        if (!needsUpdateEvent) {
            TuyaConfigEventSender.sendDevConfigChangePage(1);
        }
        needsUpdateEvent = true;
    }

    @Override
    public void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);
        // Error 1007 takes the success path. The first time it switches to page 1, and later times
        // send a success update.
        if ("1007".equals(errorCode)) {
            if (needsUpdateEvent) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                needsUpdateEvent = true;
                TuyaConfigEventSender.sendDevConfigChangePage(1);
            }
        } else {
            // The model is stopped before failure page 2 is requested.
            stopConfig();
            TuyaConfigEventSender.sendDevConfigChangePage(2);
        }
    }

    @Override
    public void stopConfig() {
        L.logInLocal("EzBindDevicePresenter", "stopConfig ");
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
        // A stop is reported as page 5, which DeviceEzConfigPresenter handles by calling
        // cancelConfig.
        TuyaConfigEventSender.sendDevConfigChangePage(5);
    }
}

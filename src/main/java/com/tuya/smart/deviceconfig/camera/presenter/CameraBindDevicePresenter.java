/*
 * Drives camera activation during binding. startConfig builds a camera activator from the SSID,
 * password and token held by the base presenter, with a timeout of 120, and starts it. Results are
 * recorded in the shared BindDeviceManager and routed to onConfigSuccess or onConfigFailure, which
 * send page-change events. The isBinding flag, set by stopConfig, silences later callbacks.
 * needsUpdateEvent makes the success page event 13 go out only once; a later 1007 error sends a
 * success-update event instead.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * APP端摄像头配网绑定Presenter
 * <p>
 */

public class CameraBindDevicePresenter extends BindDevicePresenter {

    /**
     * Kept so that stopConfig and onDestroy can stop and release it. It is null until startConfig
     * runs, hence the null checks.
     */
    protected ITuyaCameraDevActivator activator;

    public CameraBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView bindDeviceView) {
        super(activity, fragment, bindDeviceView);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setContext(activity)
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setTimeOut(120L)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    // The QR code callback is not used by this binding flow.
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Once stopConfig has set isBinding, errors are dropped without being
                        // recorded or routed.
                        if (isBinding) {
                            return;
                        }
                        BindDeviceManager.getInstance().configDevError(errorCode,errorMsg);
                        onConfigFailure(errorCode, errorMsg);

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (isBinding) {
                            return;
                        }
                        // The device is recorded in the manager before the success path runs, so
                        // the success screen can read it.
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        onConfigSuccess(devResp.getDevId());
                    }
                }));
        activator.start();
    }

    @Override
    public void onConfigSuccess(String deviceId) {
        super.onConfigSuccess(deviceId);
        // Example: the first success sends page 13 and sets the flag, while a second success sends
        // nothing.
        if (!needsUpdateEvent) {
            TuyaConfigEventSender.sendDevConfigChangePage(13);
        }
        needsUpdateEvent = true;
    }

    @Override
    public void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);
        // Error 1007 leads to the success page 13 the first time. If that page was already sent,
        // it leads to a success-update event instead. Every other code goes to page 14.
        if ("1007".equals(errorCode)) {
            if (needsUpdateEvent) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
                return;
            } else {
                needsUpdateEvent = true;
                TuyaConfigEventSender.sendDevConfigChangePage(13);
            }

        } else {
            TuyaConfigEventSender.sendDevConfigChangePage(14);
        }
    }

    @Override
    public void stopConfig() {
        // isBinding is set before stopping, so any callback that still arrives returns early.
        isBinding = true;
        if (null != activator) {
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != activator) {
            activator.onDestroy();
        }
    }

    @Override
    public void onConfigStopped() {
        // A stopped run maps to page 15.
        TuyaConfigEventSender.sendDevConfigChangePage(15);
    }
}

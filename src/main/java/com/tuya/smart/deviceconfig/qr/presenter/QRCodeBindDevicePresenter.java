/*
 * Drives QR-code pairing for the bind-device screen. startConfig reads the current home id from
 * the family service and starts an SDK QR-code activator for uuid with a timeout of 120. Listener
 * callbacks feed BindDeviceManager and the base presenter's success, failure, found and bound
 * hooks, and every callback is ignored once stopConfig sets isBinding. needsUpdateEvent makes the
 * first success or 1007 error switch the page, while a 1007 arriving later sends a success-update
 * event instead.
 */
package com.tuya.smart.deviceconfig.qr.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * (Description: 二维码新配网presenter)
 */
public class QRCodeBindDevicePresenter extends BindDevicePresenter {

    private ITuyaActivator activator;

    public QRCodeBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // homeId links the new device to the currently selected home.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyService.getCurrentHomeId();
        activator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder()
                .setUuid(uuid)
                .setHomeId(homeId)
                .setContext(activity)
                .setTimeOut(120L)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // isBinding is set by stopConfig, so a stopped session drops late
                        // callbacks.
                        if (isBinding) {
                            return;
                        }
                        BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        onConfigFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (isBinding) {
                            return;
                        }
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        onConfigSuccess(devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (isBinding) {
                            return;
                        }
                        // Only these two step names are acted on. The data argument is cast to a
                        // DeviceBean after binding and to a String when a device is found.
                        switch (step) {
                            case "device_bind_success":
                                onBindSuccess(((DeviceBean)data).getDevId());
                                break;
                            case "device_find":
                                onDeviceFound((String) data);
                                break;
                        }
                    }
                })
        );

        // The activator is kept in a field so stopConfig and onDestroy can stop and release it.
        activator.start();
    }

    @Override
    public void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // On the first signal the page changes via sendDevConfigChangePage(16); a repeated success
        // only leaves the flag set.
        if (!needsUpdateEvent) {
            TuyaConfigEventSender.sendDevConfigChangePage(16);
        }
        needsUpdateEvent = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activator is null if startConfig never ran.
        if (activator != null) {
            activator.onDestroy();
        }
    }

    @Override
    public void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);
        // Trace: a first 1007 with needsUpdateEvent false sets the flag and changes the page,
        // while a 1007 after onConfigSuccess or an earlier 1007 sends the success update.
        if ("1007".equals(errorCode)) {
            if (needsUpdateEvent) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                needsUpdateEvent = true;
                TuyaConfigEventSender.sendDevConfigChangePage(16);
            }
        } else {
            // Any other error stops the activator before the dialog is shown, so no further
            // callbacks arrive, and either dialog button closes the screen.
            stopConfig();
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(activity,
                    activity.getString(R.string.ty_simple_confirm_title),
                    errorMsg, new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            activity.finish();
                        }

                        @Override
                        public void onCancelClick() {
                            activity.finish();
                        }
                    });
        }
    }

    @Override
    public void stopConfig() {
        // isBinding is set before stop(), so callbacks arriving during the stop are already
        // ignored.
        isBinding = true;
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onConfigStopped() {

    }
}

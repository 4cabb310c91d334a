/*
 * Binds one BLE device by uuid. startConfig hands the uuid to SingleBleServiceManager with this
 * presenter as the listener, and the listener's callbacks end the activity with an Intent result.
 * On success the device id, name and uuid are kept and the screen closes 2.5 s later; on failure
 * it closes at once.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import com.tuya.smart.R;

public class SingleBleBindDevicePresenter extends BindDevicePresenter implements ITuyaBleConfigListener {
    /**
     * Starts as the constructor's uuid and is replaced by the bound device's uuid on success;
     * devId and deviceName are set only by onSuccess.
     */
    private String uuid;
    private String devId;
    private String deviceName;

    public SingleBleBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView ivView, String uuid) {
        super(activity, fragment, ivView);
        this.uuid = uuid;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        SingleBleServiceManager.startConfig(uuid, this);
        view.showDeviceFindTip(uuid);
    }

    @Override
    public void onSuccess(DeviceBean deviceBean) {
        this.devId = deviceBean.getDevId();
        deviceName = deviceBean.getName();
        this.uuid = deviceBean.getUuid();
        view.showBindDeviceSuccessTip();
        view.showSuccessView();
        // The 2500 ms delay on the main looper keeps the success view visible before the activity
        // finishes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult(true, "", "config success", null);
            }
        }, 2500L);
    }

    @Override
    public void onFail(String code, String msg, Object data) {
        // Error details are forwarded only when data is a ConfigErrorBean; any other data becomes
        // null.
        finishWithResult(false, code, msg, (data instanceof ConfigErrorBean) ? (ConfigErrorBean) data : null);
    }

    /**
     * The result code is RESULT_OK whether or not binding worked. The caller tells outcomes apart
     * by key_deviceId on success or key_error_code for an already-bound device. A failure before
     * any success leaves deviceName null.
     */
    private void finishWithResult(boolean success, String code, String msg, ConfigErrorBean errorBean){
        Intent intent = new Intent();
        intent.putExtra("key_uuid", uuid);
        intent.putExtra("key_deviceName", deviceName);
        intent.putExtra("key_msg", msg);
        if (success) {
            intent.putExtra("key_deviceId", devId);
        } else if (errorBean != null && TextUtils.equals(errorBean.errorCode, "DEVICE_ALREADY_BIND")) {
            intent.putExtra("key_error_code", errorBean.errorCode);
            intent.putExtra("key_error_devId", errorBean.devId);
            intent.putExtra("key_error_msg", errorBean.errorMsg);
            intent.putExtra("key_error_iconUrl", errorBean.iconUrl);
            intent.putExtra("key_error_name", errorBean.name);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onConfigStopped() {

    }

    @Override
    public void onConfigFailure(String code, String msg) {

    }


    @Override
    public void confirmStopConfig() {
        // After the user has confirmed stopping, isCancelled stops the dialog from showing again.
        if (!isCancelled) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.ty_add_stop),
                    activity.getString(R.string.ty_confirm), activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Config is stopped before the activity finishes, so the service does
                            // not keep working for a closed screen.
                            SingleBleServiceManager.stopConfig(uuid);
                            isCancelled = true;
                            activity.finish();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    @Override
    public void stopConfig() {
        SingleBleServiceManager.stopConfig(uuid);
        // Skips finish when the activity is already finishing, for example after
        // confirmStopConfig.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }


}

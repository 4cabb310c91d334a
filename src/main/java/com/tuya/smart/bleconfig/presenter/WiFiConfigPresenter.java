/*
 * Runs BLE-assisted Wi-Fi provisioning as a series of fragments inside one activity. start shows
 * the Wi-Fi chooser; a switch-fragment event with status 8 carries the chosen credentials into the
 * progress fragment. Config-process events for this uuid then end in the success fragment or a
 * failure dialog. The constructor registers with the SDK event bus and only destroy() unregisters,
 * so destroy must be called when the screen goes away.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bleconfig.activity.BleWifiChooseFragment;
import com.tuya.smart.bleconfig.activity.WifiConfigProgressFragment;
import com.tuya.smart.bleconfig.activity.WifiDeviceSuccessFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

import com.tuya.smart.R;

public class WiFiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter , DevConfigChangeFragmentEvent {
    private Activity activity;
    private IWifiContract.View view;
    /**
     * Stops failure dialogs from stacking when several failure events arrive. It is reset when a
     * new attempt starts or a dialog button is pressed.
     */
    private boolean dialogShowing = false;
    private String uuid;
    private String devId;
    private String deviceName;
    private String password;
    private String ssid;
    /**
     * Kept so that destroy can dismiss the dialog if it is still showing.
     */
    private Dialog failDialog;
    private boolean support5G;

    public WiFiConfigPresenter(Activity activity, IWifiContract.View view, String uuid, boolean support5G) {
        this.activity = activity;
        this.view = view;
        this.uuid = uuid;
        this.support5G = support5G;
        // The view gets its presenter before any event can reach this object.
        this.view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        BleWifiChooseFragment bleWifiChooseFragment = new BleWifiChooseFragment();
        bundle.putBoolean("key_support_5G", support5G);
        bleWifiChooseFragment.setArguments(bundle);
        bundle.putInt("config_type", TuyaConfigTypeEnum.EZ.getType());
        view.initFragment(bleWifiChooseFragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel model) {
        // 8: start Wi-Fi configuration with the entered credentials
        if (model.getSwitchStatus() == 8) {
            Bundle bundle = model.getBundle();
            // A null bundle is ignored, leaving the current fragment in place.
            if (bundle != null) {
                Bundle targetBundle = new Bundle();
                // ssid and password are kept in fields for saving on success. The extra_key_*
                // values are passed on under the INTENT_CONFIG_DEV_* keys; the token is passed on
                // but not kept.
                ssid = bundle.getString("extra_key_ssid");
                password = bundle.getString("extra_key_pwd");
                targetBundle.putString("INTENT_CONFIG_DEV_SSID", ssid);
                targetBundle.putString("INTENT_CONFIG_DEV_PASSWORD", password);
                targetBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                targetBundle.putString("key_device_uuid", uuid);

                // Reset so a failure in this new attempt can show its own dialog.
                dialogShowing = false;
                WifiConfigProgressFragment fragment = new WifiConfigProgressFragment();
                fragment.setArguments(targetBundle);
                view.replaceFragment(fragment);


            }
        }
    }


    @Override
    public void onEvent(ConfigProcessEventModel eventModel) {
        L.e("WiFiConfigPresenter", "onEvent: " + eventModel);
        // Events for other uuids are ignored; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(uuid, eventModel.getUUID())) {
            devId = eventModel.getDevId();
            deviceName = eventModel.getDeviceName();
            uuid = eventModel.getUUID();

            if (eventModel.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                Bundle successBundle = new Bundle();
                successBundle.putString("key_deviceId", devId);
                successBundle.putString("key_deviceName", deviceName);
                successBundle.putString("key_uuid", uuid);
                // The password is saved only when both it and the ssid are non-empty, encrypted
                // under "TY_WIFI_PASSWD" plus the ssid. Example: ssid "Home" gives the key
                // "TY_WIFI_PASSWD" + "Home".
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ssid)) {
                    StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, AES.encryptString(password, "YOUR_16_BYTE_KEY"));
                }
                WifiDeviceSuccessFragment successFragment = new WifiDeviceSuccessFragment();
                successFragment.setArguments(successBundle);
                view.replaceFragment(successFragment);
            } else {
                // Any status other than SUCCESS shows the failure dialog with the event's message.
                showConfigFailedDialog(eventModel.getMsg());
            }
        }

    }

    private void showConfigFailedDialog(String msg) {
        // While a dialog is already up, later failures are dropped.
        if (dialogShowing){
            return;
        }
        dialogShowing = true;
        failDialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_ez_status_failed_android),
                activity.getString(R.string.ty_ez_status_failed_know),
                activity.getString(R.string.ty_ez_help), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // The confirm button closes the whole activity and ends provisioning.
                        dialogShowing = false;
                        activity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // The help button clears the guard and opens the help page, returning
                        // false where confirm returns true.
                        dialogShowing = false;
                        openHelpPage();
                        return false;
                    }
                });
    }

    private void openHelpPage() {
        ProgressUtils.showLoadingViewFullPage(activity);
        // Resolves the help URL from biz code "faq" and key "mesh4". The full-page loading view
        // stays until either callback hides it.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                openHelpUrl(url);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtils.hideLoadingViewFullPage();
                // On error only a toast with the message appears; no page opens.
                ToastUtil.showToast(activity, errorMessage);
            }
        });
    }

    private void openHelpUrl(String url) {
        // Opens the resolved URL in BrowserActivity, titled with the same help string as the
        // dialog's help button.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }
}

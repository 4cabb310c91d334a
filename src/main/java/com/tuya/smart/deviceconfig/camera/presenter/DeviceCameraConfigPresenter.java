/*
 * Runs the camera (QC mode) network-setup flow as a chain of fragments. startConfig opens the
 * Wi-Fi choice page. After that, switch events received on the main thread pick the next page by
 * status code. Wi-Fi credentials move between pages in Bundles: the form's extra_key_* values are
 * renamed to INTENT_CONFIG_DEV_* keys before they reach the help, config and bind pages. The
 * ConfigBusinessLogUpdate singletons record the config type along the way, plus a result of 1 on
 * success and 2 on failure.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConfigFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConnectHelpFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraWifiChooseFragment;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceCameraConfigPresenter extends DeviceConfigPresenter {

    public DeviceCameraConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        // The page is shown whether or not logging is active, and before any log call, so logging
        // cannot hold up the UI.
        showCameraWifiChooseFragment();
        //业务埋点
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        // Only tracks when a full-link log run has already started; unlike showCameraBindFragment,
        // this path never starts a run itself.
        if (configBusinessLogUpdate.isUpdateStart()) {
            Map<String, Object> map = new HashMap<>();
            map.put("config_type", "camera_qc");
            configBusinessLogUpdate.trackUpdateBusinessLog(map);
        }
    }

    public void showCameraWifiChooseFragment() {
        CameraWifiChooseFragment cameraWifiChooseFragment = new CameraWifiChooseFragment();
        view.addFragmentWithDefaultAnimation(cameraWifiChooseFragment);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        // Status models from this presenter always use QC mode, whose type code is 4.
        return new DeviceStatusModel(context, ConfigModeEnum.QC);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // The base presenter handles the event first; this switch only adds the camera pages on
        // top.
        super.onEventMainThread(eventModel);
        int status = eventModel.getSwitchStatus();
        // Only codes 11, 18, 12, 13, 14 and 15 are handled here; any other code falls to default
        // and does nothing.
        switch (status) {
            case 11:  // 连接设备的指导页
                Bundle connectHelpFragmentBundle = eventModel.getBundle();
                showConnectHelpFragment(connectHelpFragmentBundle);
                break;
            case 18: //视频设备待连接页面
                Bundle connectFragmentBundle = eventModel.getBundle();
                showCameraConfigFragment(connectFragmentBundle);
                break;
            // This bundle must carry the extra_key_* keys that forwardToBindFragment reads; a
            // missing key becomes a null string in the new bundle.
            case 12:
                Bundle bindFragmentBundle = eventModel.getBundle();
                forwardToBindFragment(bindFragmentBundle);
                break;
            case 13:
                showBindSuccessFragment();
                break;
            case 14:
                showConfigFailureDialog();
                break;
            case 15:
                cancelConfig();
                break;
            default:
                break;
        }
    }


    protected void showBindSuccessFragment() {
        CameraBindDeviceSuccessFragment successFragment = new CameraBindDeviceSuccessFragment();
        // Added on top of the current pages without clearing them, unlike the bind page.
        view.addFragmentWithDefaultAnimation(successFragment);

        //业务埋点，配网成功记录
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);
    }

    /**
     * Bundle.getString returns null for absent keys, so an incomplete source bundle still yields
     * all three INTENT_CONFIG_DEV_* entries, some of them null.
     */
    private void forwardToBindFragment(Bundle bundle) {
        Bundle configBundle = new Bundle();
        configBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        configBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        configBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        showCameraBindFragment(configBundle);
    }

    private void showCameraBindFragment(Bundle bundle) {
        // Earlier pages are removed from the view before the bind page is added.
        view.clearFragments();
        addFragmentWithArgs(new CameraBindDeviceFragment(), bundle);

        ConfigBusinessLogUpdate configBusinessLog = ConfigBusinessLogUpdate.getInstance();//业务埋点数据托管类
        Map<String, Object> map = new HashMap<>();
        // Tagged "qc" here, while startConfig tags its log with "camera_qc".
        map.put("config_type", "qc");
        // configBusinessLog 为同一个（单例）
        if (configBusinessLog.isUpdateStart()) {
            configBusinessLog.trackUpdateBusinessLog(map);
        } else {
            configBusinessLog.startUpdateBusinessLog(map, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    /**
     * The cast requires the presenter's context to be an Activity. The dialog is kept in the
     * inherited dialog field.
     */
    private void showConfigFailureDialog() {
        // show failure reason dialog
        dialog = FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) context,
                context.getString(R.string.config_failure_title), "",
                LayoutInflater.from(context).inflate(R.layout.config_failure_tips_layout, null),
                "", context.getString(R.string.config_failure_try_again), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // try again
                        // just finish activity
                        view.finishActivity();
                        return true;
                    }

                    // Cancel also finishes the activity, so either button ends the screen; the two
                    // differ only in the value they return to the listener.
                    @Override
                    public boolean onCancel(Object data) {

                        view.finishActivity();
                        return false;
                    }
                });

        //业务埋点，配网失败状态记录
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    /**
     * The help page forwards its own arguments (the INTENT_CONFIG_DEV_* keys), which are copied
     * with helpUrl from the status model. Unlike the bind page, it is added without clearing
     * earlier fragments.
     */
    private void showCameraConfigFragment(Bundle bundle) {
        // A fresh bundle is built rather than passing the incoming one on, so only the three
        // credential keys and helpUrl reach the page.
        Bundle cameraFragmentBundle = new Bundle();
        cameraFragmentBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("INTENT_CONFIG_DEV_SSID"));
        cameraFragmentBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("INTENT_CONFIG_DEV_PASSWORD"));
        cameraFragmentBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("INTENT_CONFIG_DEV_TOKEN"));
        cameraFragmentBundle.putString("helpUrl", statusModel.getHelpUrl());
        addFragmentWithArgs(new CameraConfigFragment(), cameraFragmentBundle);
    }

    /**
     * Maps the Wi-Fi form's extra_key_* values to the INTENT_CONFIG_DEV_* keys, plus helpUrl; the
     * help page hands these on to showCameraConfigFragment.
     */
    private void showConnectHelpFragment(Bundle bundle) {
        // Both bundle-building methods write the same output keys, so CameraConfigFragment
        // receives the same layout whether or not the help page came first.
        Bundle cameraFragmentBundle = new Bundle();
        cameraFragmentBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        cameraFragmentBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        cameraFragmentBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        cameraFragmentBundle.putString("helpUrl", statusModel.getHelpUrl());
        addFragmentWithArgs(new CameraConnectHelpFragment(), cameraFragmentBundle);
    }

}

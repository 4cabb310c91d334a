/*
 * Base presenter for a device-configuration screen. It reads the Wi-Fi and pairing arguments from
 * the fragment and turns handler messages into found, bound, configured and failed steps. Those
 * steps drive the view and the business log. successDevList and failedDevList are the shared
 * state: whether they are empty decides if the view shows first-time tips and if stopping asks for
 * confirmation. startConfig must run before confirmStopConfig does anything. Subclasses supply
 * stopConfig and onConfigStopped, which confirmStopConfig calls in that order before it finishes
 * the activity.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PanelUiLoader;

/**
 * 配网子类的基类 主要工作：
 * 管理 通用状态：
 * 是否取消绑定
 * 绑定 成功
 * 发现 成功
 * 处理 message
 *
 * 用户点击 确定退出
 *
 * 子类实现 stopConfig 停止配网
 */
public abstract class BindDevicePresenter extends BasePresenter {
    protected final IBindDeviceView view;


    public final Activity activity;

    /**
     * Starts true, so confirmStopConfig does nothing until startConfig has cleared it; it goes
     * back to true once configuration is stopped.
     */
    public boolean isCancelled = true;
    public boolean isBinding;
    /**
     * When true, each config success only posts an update event. When false, onConfigSuccess also
     * runs the bound and found steps and caches the Wi-Fi credentials. This class never sets it,
     * so subclasses decide.
     */
    protected boolean needsUpdateEvent;

    protected List<DeviceBean> successDevList;
    protected List<ConfigErrorRespBean> failedDevList;

    protected String ssid;
    protected String password;
    protected String token;
    protected String uuid;

    public BindDevicePresenter(Activity context, Fragment fragment, IBindDeviceView view) {
        this.view = view;
        this.activity = context;
        successDevList = new ArrayList<>();
        failedDevList = new ArrayList<>();
        loadArguments(fragment);
    }

    /**
     * Without arguments, ssid, password, token and uuid stay null; later code checks only ssid for
     * emptiness before it uses password.
     */
    private void loadArguments(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args != null) {
            this.ssid = args.getString("INTENT_CONFIG_DEV_SSID");
            this.password = args.getString("INTENT_CONFIG_DEV_PASSWORD");
            this.token = args.getString("INTENT_CONFIG_DEV_TOKEN");
            this.uuid = args.getString("INTENT_CONFIG_DEV_UUID");
            L.d("BindDevicePresenter", "ssid: " + ssid);
        }

    }

    /**
     * Each message carries a Result in obj. For what 1, 2 and 3, the Result's obj is read as the
     * device id string; for 4, its error code and text go to onConfigFailure. Every message still
     * reaches the base handler afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case 3:
                String id = (String) result.getObj();
                onConfigSuccess(id);
                break;
            case 2:
                id = (String) result.getObj();
                onBindSuccess(id);
                break;
            case 1:
                id = (String) result.getObj();
                onDeviceFound(id);
                break;
            case 4:
                onConfigFailure(result.getErrorCode(), result.getError());
                break;

            default:
        }
        return super.handleMessage(msg);
    }

    public void startConfig() {
        this.isCancelled = false;
        view.showProgressAnimation();
    }

    /**
     * Shows the found tip only while no device has finished configuring, so later devices in a
     * batch don't repeat it.
     */
    public void onDeviceFound(String id) {
        if (successDevList.isEmpty()) {
            view.showDeviceFindTip(id);
        }
    }

    /**
     * Stores the encrypted password under "TY_WIFI_PASSWD" plus the ssid, so each network keeps
     * its own entry; an empty ssid stores nothing. Like the found tip, the success tip appears
     * only before the first configured device.
     */
    public void onBindSuccess(String id) {
        if (!TextUtils.isEmpty(ssid)) {
            StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid,
                    AES.encryptString(password, WifiChooseFragmentPresenter.S_PS_AES_KEY));
        }
        if (successDevList.isEmpty()) {
            view.showBindDeviceSuccessTip();
        }
    }

    /**
     * Looks the device up by id in the home SDK's cached data. The log entry and the panel preload
     * both need that bean, so both are skipped when the lookup returns null.
     */
    protected void onConfigSuccess(String id) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        //设备添加完成上报
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (configBusinessLogUpdate.isUpdateStart() && null != deviceBean) {
            Map<String, Object> content = new HashMap<String, Object>();
            content.put("device_id", deviceBean.getDevId());
            content.put("device_name", deviceBean.getName());
            content.put("product_id", deviceBean.getProductId());
            content.put("product_category", deviceBean.getProductBean() == null ? "null" : deviceBean.getProductBean().getCategory());
            configBusinessLogUpdate.trackUpdateBusinessLog(content);
        }
        if (null != deviceBean) {
            PanelUiLoader.getInstance().loadPanel(deviceBean.getUi(), deviceBean.getUiType(), deviceBean.getUiPhase(), deviceBean.getDevId(), -1L, 3);
        }
        // Checked before the add below, so the view switches to the success state only for the
        // first device.
        if (successDevList.isEmpty()) {
            view.showSuccessView();
        }
        successDevList.add(deviceBean);
        if (needsUpdateEvent) {
            TuyaConfigEventSender.sendDevConfigSuccessUpdate();
        } else {
            // Runs after the add, so the empty-list checks in both methods fail: only the password
            // storage in onBindSuccess takes effect here.
            onBindSuccess(id);
            onDeviceFound(id);

            // cache ssid and encrypted password
            if (!TextUtils.isEmpty(ssid)) {
                Map<String, String> cacheMap = new HashMap<>();
                cacheMap.put("wifiSsid", ssid);
                cacheMap.put("wifiPass", AES.encryptString(password, WifiChooseFragmentPresenter.S_PS_AES_KEY));
                // Creates the cache directory before writing the JSON of ssid and encrypted
                // password; if the write fails, the whole directory is deleted.
                File cacheFile = new File(CacheUtil.getCachePath());
                cacheFile.mkdirs();
                boolean createSuccess = FileUtil.byteToFile(JSON.toJSONBytes(cacheMap),
                        CacheUtil.getCacheFile(activity, "ez_wifi_config_info"));
                if (!createSuccess) {
                    // 写入失败，删除缓存目录
                    FileUtil.delete(cacheFile);
                }
            }
        }
    }

    /**
     * For code "1007", the error text holds a JSON array of per-device errors; it replaces
     * failedDevList and logs one entry per device. Any other code ends the business log with
     * "failure".
     */
    protected void onConfigFailure(String code, String error) {
        if ("1007".equals(code)) {
            List configErrors = JSONArray.parseArray(error, ConfigErrorRespBean.class);
            this.failedDevList = configErrors;
            //设备添加完成上报
            ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
            if (configBusinessLogUpdate.isUpdateStart()) {
                for (ConfigErrorRespBean bean : failedDevList) {
                    Map<String, Object> content = new HashMap<String, Object>();
                    content.put("device_id", bean.getId());
                    content.put("device_name", bean.getName());
                    content.put("device_bind_info", bean.getErrorMsg());
                    configBusinessLogUpdate.trackUpdateBusinessLog(content);
                }
            }
        } else {
            // other cases ,config failure
            ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
            if (configBusinessLogUpdate.isUpdateStart()) {
                Map<String, Object> content = new HashMap<String, Object>();
                content.put("config_result", "failure");
                configBusinessLogUpdate.endUpdateBusinessLog(content);
            }
        }
    }

    /**
     * Ends the business log with "success" only if at least one device succeeded or reported an
     * error; with both lists empty, nothing is logged here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //设备添加完成上报
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (configBusinessLogUpdate.isUpdateStart()) {
            Map<String, Object> content = new HashMap<String, Object>();
            if (successDevList != null && successDevList.size() > 0 ||
                    failedDevList != null && failedDevList.size() > 0) {
                content.put("config_result", "success");
                configBusinessLogUpdate.endUpdateBusinessLog(content);
            }
        }
    }

    public abstract void stopConfig();

    protected abstract void onConfigStopped();

    /**
     * Does nothing once cancelled. If either list already has entries, configuration stops at once
     * without asking. With both lists empty, a dialog asks first: only the confirm button stops,
     * finishes and logs "cancel", and the cancel button leaves configuration running.
     */
    public void confirmStopConfig() {
        if (!isCancelled) {
            if ((successDevList != null && successDevList.size() > 0) ||
                    (failedDevList != null && failedDevList.size() > 0)) {
                stopConfig();
                isCancelled = true;
                onConfigStopped();
                activity.finish();
                return;
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    activity.getString(R.string.ty_simple_confirm_title),
                    activity.getString(R.string.ty_add_stop),
                    activity.getString(R.string.ty_confirm),
                    activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            stopConfig();
                            isCancelled = true;
                            onConfigStopped();
                            activity.finish();
                            ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                            if (configBusinessLogUpdate.isUpdateStart()) {
                                Map<String, Object> content = new HashMap<String, Object>();
                                content.put("config_result", "cancel");
                                configBusinessLogUpdate.endUpdateBusinessLog(content);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    public boolean isCancel() {
        return isCancelled;
    }
}

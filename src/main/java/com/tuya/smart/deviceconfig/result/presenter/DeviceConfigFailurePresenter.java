/*
 * Drives the configuration-failure screen. It maps a numeric mode to a help URL for a retry and
 * forwards help navigation to the view. It also reads the stored EZ failure count through an
 * interactor it builds itself over the cache-backed repository.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.view.IConfigFailureView;
import com.tuya.smart.sdk.TuyaSdk;

public class DeviceConfigFailurePresenter {

    private final IConfigFailureView view;
    private final ConfigInteractor interactor;

    public DeviceConfigFailurePresenter(IConfigFailureView view) {
        this.view = view;
        ConfigRepositoryImpl configRepository = new ConfigRepositoryImpl();
        interactor = new ConfigInteractorImpl(configRepository);
    }

    /**
     *  无论AP还是EZ，都再试一次
     * @param configModeFilter 配网模式
     */
    public void retryConfigByStep(int configModeFilter) {
        // Mode 1 maps to EZ and mode 0 maps to AP. Any other value leaves statusModel null, so the
        // method does nothing and the view is not called.
        DeviceStatusModel statusModel = null;
        // Built from the SDK application's context, so the help URL can be looked up without an
        // activity reference.
        Context context = TuyaSdk.getApplication().getApplicationContext();
        if (configModeFilter == 1) {
            statusModel = new DeviceStatusModel(context, ConfigModeEnum.EZ);
        } else if (configModeFilter == 0) {
            statusModel = new DeviceStatusModel(context, ConfigModeEnum.AP);
        }

        if (statusModel != null) {
            // 返回到 对应的 步骤说明页
            String helpUrl = statusModel.getHelpUrl();
            view.gotoStepHelp(helpUrl);
        }
    }

    public void switchConfigWay(String title, String helpUrl) {
        view.gotoMoreHelp(title, helpUrl);
    }

    /**
     *  跳转到更多帮助页并记录埋点
     */
    public void getMoreHelp(String title, String helpUrl) {
        view.gotoMoreHelp(title, helpUrl);
        // Logged after navigation with a fixed event id; switchConfigWay makes the same view call
        // without this log.
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("def0f1b5f532dabcd10e6e3600ac93ef");
    }

    public int getEZConfigFailureCounts() {
        return interactor.getEZConfigFailureCounts();
    }
}

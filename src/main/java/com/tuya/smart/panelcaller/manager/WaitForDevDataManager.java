/*
 * Resolves a device by its string id from the home SDK's data cache and passes the found
 * DeviceBean to the panel caller service to open its panel.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

public class WaitForDevDataManager extends AbsWaitForDataManager<String, DeviceBean> {

    private AbsPanelCallerService panelCallerService;

    public WaitForDevDataManager(String key, AbsPanelCallerService panelCallerService) {
        super(key);
        this.panelCallerService = panelCallerService;
    }

    @Override
    public boolean isDataExist() {
        // The result is kept in data, so goPanel relies on a prior call here having returned true.
        data = TuyaHomeSdk.getDataInstance().getDeviceBean(key);
        return data != null;
    }

    @Override
    public void goPanel(Activity activity) {
        panelCallerService.goPanel(activity, data);
    }

}

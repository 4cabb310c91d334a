/*
 * Resolves a group by numeric id from the home SDK's data cache and passes the found GroupBean,
 * plus the keepPanel flag, to the panel caller service to open its panel.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.GroupBean;

public class WaitForGroupDataManager extends AbsWaitForDataManager<Long, GroupBean> {

    private AbsPanelCallerService panelCallerService;
    private boolean keepPanel;

    /**
     * The primitive long key is boxed to Long to fit the generic base type.
     */
    public WaitForGroupDataManager(long key, AbsPanelCallerService panelCallerService, boolean keepPanel) {
        super(key);
        this.panelCallerService = panelCallerService;
        this.keepPanel = keepPanel;
    }

    @Override
    public boolean isDataExist() {
        data = TuyaHomeSdk.getDataInstance().getGroupBean(key);
        return data != null;
    }

    @Override
    public void goPanel(Activity activity) {
        panelCallerService.goPanel(activity, data, keepPanel);
    }

}

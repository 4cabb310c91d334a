/*
 * Top-bar menu for a group panel: the title is the group's name, and the more page is opened
 * through the URL router with the group id.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrcttopbar.config.PanelConfig;
import com.tuya.smart.sdk.bean.GroupBean;

public class GroupPanelTopMenuKit extends BaseTopMenuKit {

    GroupPanelTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public String getTitle() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(config.getGroupID());
        if (groupBean == null) {
            // A missing group, for example one not in the SDK cache, yields an empty title rather
            // than null.
            return "";
        }
        return groupBean.getName();
    }

    @Override
    public void gotoMoreActivity(Activity activity) {
        int panelMoreType = getMenuType();
        String devId = config.getDeviceID();
        Bundle bd = new Bundle();
        bd.putString("action", "gotoPanelMore");
        bd.putInt("extra_panel_more_type", panelMoreType);
        bd.putString("extra_panel_dev_id", devId);
        // getTitle is looked up again here, so the name sent is the one cached at the time of the
        // tap.
        bd.putString("extra_panel_name", getTitle());
        bd.putLong("extra_panel_group_id", config.getGroupID());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panelAction", bd));
    }

    @Override
    public int getMenuType() {
        if (config.isShareData()) {
            return 5;
        }
        return 3;
    }

}

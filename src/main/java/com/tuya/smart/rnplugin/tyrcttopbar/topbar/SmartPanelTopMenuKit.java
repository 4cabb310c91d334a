/*
 * Top-bar menu for a single device panel: the title comes from the device bean, and the more page
 * is opened through the URL router unless the device is virtual.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrcttopbar.config.PanelConfig;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import com.tuya.smart.R;

public class SmartPanelTopMenuKit extends BaseTopMenuKit {


    SmartPanelTopMenuKit(PanelConfig config){
        super(config);
    }

    @Override
    public String getTitle() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(config.getDeviceID());
        if(bean == null){
            return "";
        }
        return bean.getName();
    }

    @Override
    public void gotoMoreActivity(Activity activity) {
        // Virtual devices only get a toast; no route is executed.
        if(config.isVDevice()) {
            ToastUtil.showToast(activity, R.string.taste_device_support);
            return;
        }

        int panelMoreType = getMenuType();
        String devId = config.getDeviceID();
        Bundle bd = new Bundle();
        bd.putString("action", "gotoPanelMore");
        bd.putInt("extra_panel_more_type", panelMoreType);
        bd.putString("extra_panel_dev_id", devId);
        bd.putString("extra_panel_name", getTitle());
        // A fixed -1 is sent for the group id, the same value PanelConfig uses when no group is
        // set.
        bd.putLong("extra_panel_group_id", -1);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panelAction", bd));
    }

    @Override
    public int getMenuType() {
        if (config.isShareData()) {
            return 4;
        }
        // Shared data wins over group support: a shared device gives 4 even if it supports groups;
        // otherwise the result is 2 with group support and 1 without.
        return isGroupSupported()? 2 : 1;

    }

    boolean isGroupSupported() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(config.getDeviceID());
        return bean != null && bean.isSupportGroup();
    }
}

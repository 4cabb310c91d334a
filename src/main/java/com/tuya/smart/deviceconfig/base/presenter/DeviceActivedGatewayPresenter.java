/*
 * Finds gateways already in the current home for the gateway list screen, and opens the sub-device
 * config screen for a chosen one. Both list methods read the current home id from the family
 * service. They then filter the SDK's cached device list by one exact capability value. The view
 * is updated only when at least one device matches, so an empty result leaves it as it was.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class DeviceActivedGatewayPresenter extends BasePresenter {
    /**
     * 已激活网关的列表界面
     */
    private IDeviceGatewayView view;

    public DeviceActivedGatewayPresenter(Context context, IDeviceGatewayView view) {
        this.view = view;
    }

    public void updateActiveGatewayList() {
        List<DeviceBean> gatewayList = new ArrayList<>();

        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyService.getCurrentHomeId();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        for (DeviceBean deviceBean : deviceBeans) {
            // Exact equality rather than a bit test, so a product whose capability carries other
            // bits too is not listed.
            if (deviceBean.getProductBean().getCapability() == 4097) {
                gatewayList.add(deviceBean);
            }
        }
        if (gatewayList.size() > 0) {
            view.updateGateWayList(gatewayList);
        }
    }

    public void updateActive433GatewayList() {
        List<DeviceBean> gatewayList = new ArrayList<>();

        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyService.getCurrentHomeId();

        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getProductBean().getCapability() == 16385) {
                gatewayList.add(deviceBean);
            }
        }
        if (gatewayList.size() > 0) {
            view.updateGateWayList(gatewayList);
        }
    }

    public RoomBean getRoomBeanByDevId(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    /**
     * context must be an Activity because it is cast for the navigator; the gateway id is passed
     * under "devid".
     */
    public void gotoSmartGatewayActivity(Context context, String gwId) {
        Intent intent = new Intent(context, DeviceGWSubConfigActivity.class);
        intent.putExtra("devid", gwId);
        ActivityNavigator.startActivity((Activity) context, intent, ActivityNavigator.ANIM_DEFAULT, true);
    }
}

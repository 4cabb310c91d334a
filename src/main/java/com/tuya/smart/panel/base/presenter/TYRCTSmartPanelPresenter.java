/*
 * Single-device panel presenter. From the hosting activity's intent it reads whether the device is
 * virtual and an optional group id, then registers on the SDK event bus. getLaunchOptions builds a
 * DeviceLaunchOption bundle for the React Native panel from device, family, home and group data. A
 * PanelCloseEvent finishes the activity, and a ScenEvent is forwarded to the panel as a
 * "createScene" event. The context is cast to Activity, so it has to be one.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.bean.DeviceLaunchOption;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.PageCloseEvent;

import unnamed.GroupDeviceManager;
import unnamed.PanelCloseEvent;
import unnamed.PreferenceCache;

public class TYRCTSmartPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {

    protected String devId;
    protected final Context context;
    protected long groupId;

    protected boolean virtualDevice;

    public TYRCTSmartPanelPresenter(Context context, String devId) {
        this.context=context;
        this.devId=devId;
        loadIntentExtras();
        TuyaSdk.getEventBus().register(this);

    }

    /**
     * This runs from the constructor, so an overriding version runs before any subclass fields are
     * assigned. A groupId of -1 means no group extra was given.
     */
    protected void loadIntentExtras() {
        Intent intent=((Activity)context).getIntent();
        virtualDevice = intent.getBooleanExtra("isVDevice", false);
        groupId = intent.getLongExtra("extra_group_id", -1L);

    }

    @Override
    public Bundle getLaunchOptions() {

        DeviceBean deviceBean=null;
        // Virtual devices are read from GroupDeviceManager, and real devices from the home SDK
        // cache.
        if (virtualDevice) {
            deviceBean = GroupDeviceManager.getInstance().getDeviceBean(devId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        boolean bleFlag = false;

        DeviceLaunchOption deviceLaunchOption=new DeviceLaunchOption();
        // When no device is found, the bundle carries only the network type and the
        // universal-panel flag.
        if(deviceBean!=null) {

            deviceLaunchOption.setBaseLaunchOption(deviceBean);
            deviceLaunchOption.isOnline(deviceBean.getIsOnline());
            deviceLaunchOption.setAppId(context.getResources().getInteger(R.integer.appId));
            deviceLaunchOption.isVDevice(virtualDevice);

            // Both ids default to 0 when there is no family service, or when no room in the
            // current family holds the device.
            long homeId = 0L;
            long roomId = 0L;

            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(devId);
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }

            deviceLaunchOption.setHomeId(homeId);
            deviceLaunchOption.setRoomId(roomId);

            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            if (homeBean != null) {
                deviceLaunchOption.isAdmin(homeBean.isAdmin());
            }

            // An ability value of 5 selects BLE handling. It decides where the local-online state
            // comes from and makes the network type "BLE".
            bleFlag = deviceBean.getAbility()==5;

            deviceLaunchOption.setName(deviceBean.getName());
            // When a group id was given, the group's name replaces the device name, but only if
            // the group is found. The group id is set even when the group lookup fails.
            if (groupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if(groupBean != null) {
                    deviceLaunchOption.setName(groupBean.getName());
                }
                deviceLaunchOption.setGroupId(groupId);
            }

            if (bleFlag) {
                deviceLaunchOption.isLocalOnline(TuyaHomeSdk.getBleManager().isBleLocalOnline(devId));
            } else {
                // The device is re-read from the SDK cache even when it is virtual. If no cached
                // entry exists, local-online is left unset.
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    deviceLaunchOption.isLocalOnline(deviceBean.getIsLocalOnline());
                }
            }

        }
        // Without a device, bleFlag stays false, so the network type comes from PanelUtils.
        deviceLaunchOption.setNetworkType(bleFlag? "BLE": PanelUtils.getNetworkType());
        // The preference key is the prefix followed by the device id: devId "abc" gives
        // "tyrct_universal_panel" + "abc". A missing key reads as false.
        deviceLaunchOption.isUniversalPanel(PreferenceCache.getBoolean("tyrct_universal_panel" + devId, false));


        return deviceLaunchOption.getBundle();
    }

    /**
     * Any PanelCloseEvent finishes the activity, with no check of which device it concerns.
     */
    @Override
    public void onEvent(PanelCloseEvent event) {
        ((Activity)context).finish();
    }

    /**
     * The event's status is sent under the key "creatScene". It is sent only when the context is a
     * BasePanelReactActivity; any other context drops it.
     */
    public void onEvent(ScenEvent event) {
        WritableMap params = Arguments.createMap();
        params.putBoolean("creatScene", event.status);
        if(context instanceof BasePanelReactActivity) {
            BasePanelReactActivity rnActivity = (BasePanelReactActivity) context;
            TYRCTCommonUtil.sendEvent(rnActivity.getReactContext(), "createScene", params);
        }
    }

    /**
     * The parent is torn down first, then this presenter is removed from the event bus, which
     * balances the constructor's register call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}

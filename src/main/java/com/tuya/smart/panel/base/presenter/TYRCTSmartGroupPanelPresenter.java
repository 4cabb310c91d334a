/*
 * Group variant of the panel presenter that builds launch options from a group instead of a single
 * device. It looks up the group by the groupId that the parent constructor read from the intent.
 * For group types 0 and 2, PanelUtils derives a representative DeviceBean. That bean supplies the
 * base options, and the group id, name, home, room and admin flag are added on top. A group is
 * reported as online and locally online without any check.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.bean.GroupLaunchOption;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class TYRCTSmartGroupPanelPresenter extends TYRCTSmartPanelPresenter {

    protected final Context groupContext;

    public TYRCTSmartGroupPanelPresenter(Context context, String devId) {
        super(context, devId);
        // This keeps the same context the parent stores, for reading the appId resource.
        this.groupContext= context;
    }

    @Override
    public Bundle getLaunchOptions() {

        GroupLaunchOption groupLaunchOption = new GroupLaunchOption();

        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        DeviceBean deviceBean = null;
        // A missing group, or any type other than 0 or 2, leaves deviceBean null. In that case the
        // bundle carries only the network type.
        if (groupBean != null && (groupBean.getType() == 0 || groupBean.getType() == 2)) {
            deviceBean= PanelUtils.getDeviceBeanInstance(groupBean);
        }

        if (deviceBean!= null) {
            groupLaunchOption.setBaseLaunchOption(deviceBean);
            groupLaunchOption.isOnline(true);
            groupLaunchOption.setDpCodes(deviceBean.getDpCodes());
            groupLaunchOption.isVDevice(virtualDevice);
            groupLaunchOption.isLocalOnline(true);
            groupLaunchOption.setAppId(groupContext.getResources().getInteger(R.integer.appId));

            groupLaunchOption.setGroupId(groupId);
            groupLaunchOption.setName(groupBean.getName());

            // Both ids stay 0 when no family service is registered. The room id also stays 0 when
            // no room holds the group. The home lookup then runs with id 0.
            long homeId = 0L;
            long roomId = 0L;

            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if(familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            if(homeBean != null) {
                groupLaunchOption.isAdmin(homeBean.isAdmin());
            }

            groupLaunchOption.setRoomId(roomId);
            groupLaunchOption.setHomeId(homeId);
        }

        // The group network type is set whether or not a device bean was found.
        groupLaunchOption.setNetworkType(PanelUtils.getGroupNetworkType());

        return groupLaunchOption.getBundle();

    }
}

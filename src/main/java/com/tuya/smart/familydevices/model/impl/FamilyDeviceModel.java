/*
 * Loads a home's devices and groups from the home SDK, merges them into one DeviceRoomBean list
 * sorted for display with each item's room name, and posts that list through the base model's
 * handler. It also sends a new device order back to the SDK. getFamilyDevicesList sets the
 * homeBean field and sortFamilyDevices reads it, so a load must finish before a sort is requested.
 * Each completion path hides the loading indicator before reporting success or failure with a
 * WHAT_MSG code.
 */
package com.tuya.smart.familydevices.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.familydevices.bean.DeviceRoomBean;
import com.tuya.smart.familydevices.model.IFamilyDeviceModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyDeviceModel extends BaseModel implements IFamilyDeviceModel {
    private HomeBean homeBean;

    public FamilyDeviceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() { }

    @Override
    public void getFamilyDevicesList(long homeId) {
        LogUtil.d(FamilyDeviceModel.class.getSimpleName(), "getFamilyDevicesList start");
        // A homeId of 0 is replaced by the current home id from the AbsFamilyService found through
        // MicroServiceManager.
        if (homeId == 0){
            AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            homeId = absFamilyService.getCurrentHomeId();
        }
        // When getHomeBean returns null, the full detail is fetched asynchronously and parsing
        // continues in the callback. Otherwise parsing runs synchronously within this call.
        homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (null == homeBean) {
            LogUtil.d(FamilyDeviceModel.class.getSimpleName(), "getFamilyDevicesList null == homeBean");
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    LogUtil.d(FamilyDeviceModel.class.getSimpleName(), "getFamilyDevicesList onSuccess");
                    ProgressUtil.hideLoading();
                    // The fetched bean is kept so that a later sortFamilyDevices can read its home
                    // id.
                    homeBean = bean;
                    parseDevices(bean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    LogUtil.d(FamilyDeviceModel.class.getSimpleName(), "getFamilyDevicesList onError");
                    ProgressUtil.hideLoading();
                    resultError(WHAT_MSG_GET_DEVICES_FAIL, errorCode, error);
                }
            });
        } else {
            LogUtil.d(FamilyDeviceModel.class.getSimpleName(), "getFamilyDevicesList null != homeBean");
            ProgressUtil.hideLoading();
            parseDevices(homeBean);
        }
    }

    @Override
    public void sortFamilyDevices(List<DeviceAndGroupInHomeBean> deviceInHomeBeanList) {
        // This reads the homeBean set by getFamilyDevicesList, so that call must have delivered a
        // home first.
        long homeId = homeBean.getHomeId();
        LogUtil.d(FamilyDeviceModel.class.getSimpleName(), "sortFamilyDevices: " + JSON.toJSONString(deviceInHomeBeanList));
        // The SDK takes the home id as a string and the list order as the new order; on success no
        // payload is posted.
        TuyaHomeSdk.newHomeInstance(homeId).sortDevInHome(homeId+"", deviceInHomeBeanList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_MSG_DEVICES_SORT_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_MSG_DEVICES_SORT_SUCCESS, null);
            }
        });
    }

    private void parseDevices(HomeBean homeBean) {
        // 得到设备
        List<DeviceBean> deviceInHomeBeanList = homeBean.getDeviceList();
        // 得到分组
        List<GroupBean> groudBeanList = homeBean.getGroupList();

        List<DeviceRoomBean> deviceRoomBeanList = new ArrayList<>();

        // Groups are added before devices. Group ids are turned into strings so both kinds share
        // one id field and can be compared as text later.
        for (GroupBean groupBean : groudBeanList) {
            DeviceRoomBean deviceRoomBean = new DeviceRoomBean();
            deviceRoomBean.setId(groupBean.getId() + "");
            deviceRoomBean.setName(groupBean.getName());
            deviceRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceRoomBean.setIconUrl(groupBean.getIconUrl());
            deviceRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
            deviceRoomBean.setHomeDisplayOrder(groupBean.getHomeDisplayOrder());
            deviceRoomBeanList.add(deviceRoomBean);
        }
        for (DeviceBean deviceBean : deviceInHomeBeanList) {
            DeviceRoomBean deviceRoomBean = new DeviceRoomBean();
            deviceRoomBean.setId(deviceBean.getDevId());
            deviceRoomBean.setName(deviceBean.getName());
            deviceRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceRoomBean.setIconUrl(deviceBean.getIconUrl());
            deviceRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
            deviceRoomBean.setHomeDisplayOrder(deviceBean.getHomeDisplayOrder());
            deviceRoomBeanList.add(deviceRoomBean);
        }

        // Collections.sort is stable, so items with equal homeDisplayOrder keep groups ahead of
        // devices, each in their SDK order.
        Collections.sort(deviceRoomBeanList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // 根据homeDisplayOrder 对设备（分组）进行降序排序
                return compareByHomeDisplayOrder((DeviceRoomBean) o1, (DeviceRoomBean) o2);
            }

            public int compareByHomeDisplayOrder(DeviceRoomBean o1, DeviceRoomBean o2) {
                // A positive result puts o1 after o2. With o1 at 3 and o2 at 5 the result is 2, so
                // the item with 5 comes first.
                return o2.getHomeDisplayOrder() - o1.getHomeDisplayOrder();
            }
        });

        // 给设备和分组添加所属房间名称
        List<RoomBean> roomBeanList = homeBean.getRooms();
        // Every item is checked against every room. An item that matches no room gets no room name
        // here, and an item found in several rooms ends up with the last room's name.
        for (RoomBean roomBean : roomBeanList) {
            List<DeviceBean> deviceBeanList = roomBean.getDeviceList();
            List<GroupBean> groupBeans = roomBean.getGroupList();
            for (DeviceRoomBean deviceRoomBean : deviceRoomBeanList) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (TextUtils.equals(deviceRoomBean.getId(), deviceBean.getDevId())) {
                        deviceRoomBean.setRoomName(roomBean.getName());
                        break;
                    }
                }

                for (GroupBean groupBean : groupBeans) {
                    // Group ids are compared as strings, matching the conversion done when the
                    // list was built.
                    if (TextUtils.equals(deviceRoomBean.getId(), groupBean.getId() + "")) {
                        deviceRoomBean.setRoomName(roomBean.getName());
                        break;
                    }
                }
            }
        }
        LogUtil.d(FamilyDeviceModel.class.getSimpleName(), "parseDevices: "+JSON.toJSONString(deviceRoomBeanList));
        // Posts the list as the result payload with WHAT_MSG_GET_DEVICES_SUCCESS; the presenter
        // reads it from Result.obj.
        resultSuccess(WHAT_MSG_GET_DEVICES_SUCCESS, deviceRoomBeanList);
    }
}

/*
 * Wraps the SDK's Wi-Fi group calls (create a group, list candidate devices, save a member list)
 * and turns each asynchronous result into a handler message. Every callback passes a WHAT_ code
 * and its payload to BaseModel's resultSuccess or resultError, and the presenter that owns the
 * handler switches on those codes. One group instance is built on the first call and reused by
 * every later call. So the group id given to that first call decides how the instance is bound.
 */
package com.tuya.smart.panel.group.wifi;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public class GroupWifiDeviceListModel extends BaseModel implements IGroupWifiDeviceListModel {

    /**
     * Built lazily by whichever operation runs first, then kept for the life of the model; later
     * calls never rebuild it, even with a different group id.
     */
    private ITuyaWifiGroup wifiGroup;

    /**
     * Each operation has a failure and success pair. The presenter's handleMessage switches on
     * these exact values, so they must stay distinct.
     */
    public static final int WHAT_CREATE_WIFI_DEVICE_GROUP_FAILURE = 0x01;
    public static final int WHAT_CREATE_WIFI_DEVICE_GROUP_SUCCESS = 0x02;
    public static final int WHAT_QUERY_WIFI_DEVICE_GROUP_FAILURE = 0x03;
    public static final int WHAT_QUERY_WIFI_DEVICE_GROUP_SUCCESS = 0x04;
    public static final int WHAT_SAVE_WIFI_DEVICE_GROUP_FAILURE = 0x05;
    public static final int WHAT_SAVE_WIFI_DEVICE_GROUP_SUCCESS = 0x06;

    public GroupWifiDeviceListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }


    @Override
    public void createWifiGroup(long homeId, String groupName, List<String> devIds) {
        if (wifiGroup == null) {
            wifiGroup = TuyaHomeSdk.newWifiGroupInstance();
        }
        // On success the payload is the new group's id as a Long, which the presenter unboxes to
        // open the group page.
        wifiGroup.createWifiGroup(homeId, groupName, devIds, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                resultSuccess(WHAT_CREATE_WIFI_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_CREATE_WIFI_DEVICE_GROUP_FAILURE, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void queryWifiGroupDeviceList(long homeId, String productId, long groupId) {
        if (wifiGroup == null) {
            // A group id of -1 is what the presenter passes when starting from a single device
            // with no group yet, so an unbound instance is built in that case.
            if (groupId == -1) {
                wifiGroup = TuyaHomeSdk.newWifiGroupInstance();
            } else {
                wifiGroup = TuyaHomeSdk.newWifiGroupInstance(groupId);
            }
        }
        // The group id is passed again here even when the instance was bound to it, and it is
        // still -1 on the device path.
        wifiGroup.queryWifiGroupDeviceList(homeId, productId, groupId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                resultSuccess(WHAT_QUERY_WIFI_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_QUERY_WIFI_DEVICE_GROUP_FAILURE, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId) {
        if (wifiGroup == null) {
            // Bound to the given group unless an earlier create or query call already built the
            // instance.
            wifiGroup = TuyaHomeSdk.newWifiGroupInstance(groupId);
        }
        wifiGroup.saveDevicesToWifiGroup(homeId, devIds, groupId, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                resultSuccess(WHAT_SAVE_WIFI_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_WIFI_DEVICE_GROUP_FAILURE, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}

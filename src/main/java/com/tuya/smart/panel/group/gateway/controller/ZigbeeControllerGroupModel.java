/*
 * Changes which zigbee devices behind a gateway belong to a group. Querying candidate devices and
 * saving a device list go through ZigbeeControllerGroupBusiness, while adding and removing devices
 * go through the home SDK's zigbee group instance. Each callback ends in resultSuccess or
 * resultError from BaseModel with one of the WHAT_ codes, so the caller tells the four operations
 * and their outcomes apart by those codes alone. The handler passed in is handed to BaseModel.
 */
package com.tuya.smart.panel.group.gateway.controller;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeControllerGroupModel extends BaseModel implements IZigbeeControllerGroupModel {
    /**
     * Codes pair up by operation with failure odd and success even: add 1 and 2, delete 3 and 4,
     * query 5 and 6, save 7 and 8.
     */
    public static final int WHAT_ADD_ZIGBEE_DEVICE_GROUP_FAILURE = 1;
    public static final int WHAT_ADD_ZIGBEE_DEVICE_GROUP_SUCCESS = 2;
    public static final int WHAT_DEL_ZIGBEE_DEVICE_GROUP_FAILURE = 3;
    public static final int WHAT_DEL_ZIGBEE_DEVICE_GROUP_SUCCESS = 4;
    public static final int WHAT_QUERY_ZIGBEE_DEVICE_GROUP_FAILURE = 5;
    public static final int WHAT_QUERY_ZIGBEE_DEVICE_GROUP_SUCCESS = 6;
    public static final int WHAT_SAVE_ZIGBEE_DEVICE_GROUP_FAILURE = 7;
    public static final int WHAT_SAVE_ZIGBEE_DEVICE_GROUP_SUCCESS = 8;
    private ZigbeeControllerGroupBusiness business;

    public ZigbeeControllerGroupModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.business = new ZigbeeControllerGroupBusiness();
    }

    @Override
    public void onDestroy() {
        // Only the business object is released; the SDK group calls made by add and delete are not
        // tracked here.
        this.business.onDestroy();
    }

    @Override
    public void queryZigbeeDeviceListToAddGroup(long homeId, String gwId, String parentId, String groupId) {
        // Ids are passed through unchanged with no null checks; both callback paths post a query
        // code.
        this.business.queryDevicesToAddGroup(homeId, gwId, parentId, groupId, new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> arrayList, String apiName) {
                handleQueryError(bizResponse, arrayList, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> arrayList, String apiName) {
                handleQuerySuccess(bizResponse, arrayList, apiName);
            }

            public void handleQueryError(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> arrayList, String apiName) {
                // Carries the server's error code and message.
                ZigbeeControllerGroupModel.this.resultError(WHAT_QUERY_ZIGBEE_DEVICE_GROUP_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            public void handleQuerySuccess(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> arrayList, String apiName) {
                // Carries the device list as received.
                ZigbeeControllerGroupModel.this.resultSuccess(WHAT_QUERY_ZIGBEE_DEVICE_GROUP_SUCCESS, arrayList);
            }
        });
    }

    @Override
    public void saveZigbeeDeviceListToGroup(long homeId, String gwId, List<String> deviceIdList, String groupId) {
        // Save results are reported with codes 7 and 8.
        this.business.saveDevicesToGroup(homeId, gwId, deviceIdList, groupId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean obj, String apiName) {
                handleSaveError(bizResponse, obj, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean obj, String apiName) {
                handleSaveSuccess(bizResponse, obj, apiName);
            }

            public void handleSaveError(BusinessResponse bizResponse, Boolean obj, String apiName) {
                // Carries the server's error code and message, as the query path does.
                ZigbeeControllerGroupModel.this.resultError(WHAT_SAVE_ZIGBEE_DEVICE_GROUP_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            public void handleSaveSuccess(BusinessResponse bizResponse, Boolean obj, String apiName) {
                // Success always posts true, whatever Boolean the server returned.
                ZigbeeControllerGroupModel.this.resultSuccess(WHAT_SAVE_ZIGBEE_DEVICE_GROUP_SUCCESS, true);
            }
        });
    }

    @Override
    public void addGateWayZigbeeGroup(String zigbeeId, String groupId, List<String> deviceIdList) {
        // A null or empty list returns without calling the SDK or posting any message, so the
        // caller gets neither success nor failure.
        if (deviceIdList == null || deviceIdList.size() == 0) {
            return;
        }
        TuyaHomeSdk.newZigbeeGroupInstance().addDeviceToGroup(zigbeeId, deviceIdList, groupId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean bean) {
                handleAddGroupSuccess(bean);
            }

            public void handleAddGroupSuccess(ZigbeeGroupCreateResultBean bean) {
                // Carries the SDK result bean.
                ZigbeeControllerGroupModel.this.resultSuccess(WHAT_ADD_ZIGBEE_DEVICE_GROUP_SUCCESS, bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The SDK's error code and message are passed on unchanged.
                ZigbeeControllerGroupModel.this.resultError(WHAT_ADD_ZIGBEE_DEVICE_GROUP_FAILURE, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void delGateWayZigbeeGroup(String zigbeeId, String groupId, List<String> deviceIdList) {
        // Same empty-list rule as addGateWayZigbeeGroup: no call and no message.
        if (deviceIdList == null || deviceIdList.size() == 0) {
            return;
        }
        // Mirrors addGateWayZigbeeGroup, reusing the same result bean type, and posts codes 4 and
        // 3.
        TuyaHomeSdk.newZigbeeGroupInstance().delDeviceToGroup(zigbeeId, deviceIdList, groupId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean bean) {
                handleDelGroupSuccess(bean);
            }

            public void handleDelGroupSuccess(ZigbeeGroupCreateResultBean bean) {
                ZigbeeControllerGroupModel.this.resultSuccess(WHAT_DEL_ZIGBEE_DEVICE_GROUP_SUCCESS, bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ZigbeeControllerGroupModel.this.resultError(WHAT_DEL_ZIGBEE_DEVICE_GROUP_FAILURE, errorCode, errorMsg);
            }
        });
    }
}

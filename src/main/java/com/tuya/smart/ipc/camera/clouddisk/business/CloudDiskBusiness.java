/*
 * Wraps cloud-disk and serve-status API calls. Each method builds ApiParams from an API name and
 * version, adds the device ID as "devId" plus any extra fields, and sends it with asyncRequest.
 * The response is delivered as a JSONObject to the caller's listener.
 */
package com.tuya.smart.ipc.camera.clouddisk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.business.HBusiness;

public class CloudDiskBusiness extends HBusiness {

    /**
     * 查询设备的云存容量
     */
    public void getCloudDiskCapacity(String deviceID, Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cloud.disk.capacity.get", "1.0");
        apiParams.putPostData("devId", deviceID);
        this.asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 查询设备的云存属性
     */
    public void getCloudDiskProperty(String deviceId, Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cloud.disk.property.get", "1.0");
        apiParams.putPostData("devId", deviceId);
        this.asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 设置子设备的云存功能开关
     */
    public void setCloudDiskChildSatus(String nodeGateWayId, String nodeId, boolean openStatus, Business.ResultListener<JSONObject> listener) {
        // For a child device, the gateway ID goes in "devId" and the child's node ID in "nodeId".
        ApiParams apiParams = new ApiParams("tuya.m.cloud.disk.status.set", "1.0");
        apiParams.putPostData("devId", nodeGateWayId);
        apiParams.putPostData("nodeId", nodeId);
        apiParams.putPostData("openStatus", openStatus);
        this.asyncRequest(apiParams, JSONObject.class, listener);
    }

    public void queryCloudStorageServiced(String deviceId, String effectiveType, Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.ipc.serve.status.get", "2.0");
        // Unlike the other calls, this one uses API version 2.0, requires a session, and sends
        // effectiveType as "type".
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("type", effectiveType);
        this.asyncRequest(apiParams , JSONObject.class , listener);
    }
}

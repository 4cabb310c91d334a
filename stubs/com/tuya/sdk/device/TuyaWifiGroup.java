// Stand-in for the vendor's device SDK: a Wi-Fi group behind TuyaHomeSdk.newWifiGroupInstance(), a group of the in-memory cloud.
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public class TuyaWifiGroup implements ITuyaWifiGroup {
    private final long groupId;

    public TuyaWifiGroup(long groupId) {
        this.groupId = groupId;
    }

    /** The group takes the product of its first device. */
    @Override
    public void createWifiGroup(long homeId, String name, List<String> devIds, ITuyaResultCallback<Long> callback) {
        Calls.data(() -> {
            if (devIds == null || devIds.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "a group needs devices");
            String productId = TuyaCloud.get().getDevice(devIds.get(0)).getString("productId");
            for (String id : devIds) TuyaCloud.get().getDevice(id);
            return TuyaCloud.get().createGroup(homeId, name, productId, devIds).getLong("id");
        }, callback);
    }

    /** The home's devices of the product (of the group's product when productId is empty), those in the group checked. */
    @Override
    public void queryWifiGroupDeviceList(long homeId, String productId, long groupId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        TuyaHomeSdk.newHomeInstance(homeId).queryZigbeeDeviceListToAddGroup(groupId > 0 ? groupId : 0,
                productId == null || productId.isEmpty() ? null : productId, null, callback);
    }

    @Override
    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, ITuyaResultCallback<Boolean> callback) {
        Calls.data(() -> {
            TuyaCloud.get().setGroupDevices(groupId, devIds);
            return true;
        }, callback);
    }
}

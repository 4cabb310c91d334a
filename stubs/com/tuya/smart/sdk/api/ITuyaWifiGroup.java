// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ITuyaWifiGroup (a group of Wi-Fi devices of one product).
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface ITuyaWifiGroup {
    void createWifiGroup(long homeId, String name, List<String> devIds, ITuyaResultCallback<Long> callback);

    void queryWifiGroupDeviceList(long homeId, String productId, long groupId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, ITuyaResultCallback<Boolean> callback);
}

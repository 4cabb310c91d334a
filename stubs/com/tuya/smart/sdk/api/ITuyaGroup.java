// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ITuyaGroup (commands to a device group and its reports).
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.GroupIcon;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.Map;

public interface ITuyaGroup {
    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback);

    void renameGroup(String name, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    void lightingDismissGroup(ITuyaResultCallback<Map> callback);

    void addLightingDevice(String devId, IResultCallback callback);

    void removeLightingDevice(String devId, IResultCallback callback);

    void publishGoup(long homeId, long groupId, IResultCallback callback);

    void getIconList(long homeId, ITuyaResultCallback<ArrayList<GroupIcon>> callback);

    void updateGroupIcon(long homeId, long groupId, String cloudKey, ITuyaResultCallback<String> callback);

    long getId();

    void onDestroy();
}

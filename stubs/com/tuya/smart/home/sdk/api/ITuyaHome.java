// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.ITuyaHome (one home: detail, rooms, groups).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface ITuyaHome {
    HomeBean getHomeBean();

    void getHomeDetail(ITuyaHomeResultCallback callback);

    void getHomeLocalCache(ITuyaHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom, IResultCallback callback);

    void dismissHome(IResultCallback callback);

    void addRoom(String name, ITuyaRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    void sortRoom(List<Long> roomIdList, IResultCallback callback);

    void queryRoomList(ITuyaGetRoomListCallback callback);

    void createGroup(String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback);

    void queryLightingDeviceListToAddGroup(long groupId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void queryZigbeeDeviceListToAddGroup(long groupId, String productId, String parentId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void bindNewConfigDevs(List<String> devIds, IResultCallback callback);

    void sortDevInHome(String homeId, List<com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean> list, IResultCallback callback);

    void createEmptyLightGroup(long homeId, long roomId, int groupType, String productId, String name, String iconPath, String meshId,
                               ITuyaResultCallback<com.tuya.smart.interior.device.bean.GroupRespBean> callback);

    void createZigbeeGroup(String productId, String meshId, String name, ITuyaResultCallback<com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean> callback);

    void registerProductWarnListener(IWarningMsgListener listener);

    void unRegisterProductWarnListener(IWarningMsgListener listener);

    void onDestroy();

    void createBlueMesh(String meshName, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.BlueMeshBean> callback);

    void createSigMesh(com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.SigMeshBean> callback);
}

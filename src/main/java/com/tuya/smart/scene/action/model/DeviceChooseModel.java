/*
 * Builds the list of devices and groups a user can pick for a scene, along with the home's rooms
 * as filter tabs. The constructor reads the rooms once through loadRooms. Each getDevList or
 * getZigbeeDevList call fetches a list, clears devices and rebuilds it with addDevices (the
 * default query also calls addGroups). It then posts WHAT_DEV_LIST_SUC with a map holding the
 * rooms and devices lists, or WHAT_DEV_LIST_FAIL on error. The default query also stores
 * per-device panel extras, which getPanelUiid reads later.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.DeviceChoosePresenter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceChooseModel extends BaseModel implements IDeviceChooseModel {

    /**
     * Starts empty and is replaced by the home's room list in loadRooms; it is not refreshed
     * afterwards, so room assignments reflect the home at construction.
     */
    private List<RoomBean> rooms;
    /**
     * The first entry is the all-devices tab with id -1, followed by one entry per room in room
     * order.
     */
    private List<RoomUIBean> roomUiBeans;

    /**
     * Rebuilt on every list request; the same list object goes into each success map, so the
     * presenter sees it change on the next request.
     */
    private List<SceneDeviceBean> devices;

    /**
     * Maps a device id to that device's extra panel data; only the default branch of getDevList
     * fills it.
     */
    private Map<String, Map> panelExts;

    private SceneBusiness business;

    public DeviceChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
        rooms = new ArrayList<>();
        roomUiBeans = new ArrayList<>();
        devices = new ArrayList<>();
        panelExts = new HashMap<>();
        // Runs after super because it needs mContext for the all-devices label; business is
        // created later and is not used by loadRooms.
        loadRooms();

        business = new SceneBusiness();
    }

    @Override
    public void onDestroy() {
        if (null != business) {
            business.onDestroy();
        }
    }

    /**
     * Type 1 asks for condition devices, type 9 for a list of ids from SceneBusiness, and type 11
     * for scene condition devices with 11 passed through. Any other value asks for task devices
     * and groups.
     */
    @Override
    public void getDevList(int type) {
        if (type == 1) {
            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> deviceBeans) {
                    handleDeviceList(deviceBeans);
                }

                private void handleDeviceList(List<DeviceBean> deviceBeans) {
                    devices.clear();
                    addDevices(deviceBeans);
                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomUiBeans);
                    map.put("devices", devices);
                    resultSuccess(DeviceChoosePresenter.WHAT_DEV_LIST_SUC, map);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(DeviceChoosePresenter.WHAT_DEV_LIST_FAIL, errorCode, errorMessage);
                }
            });
        } else if (type == 9) {
            business.getFaceDevList(new Business.ResultListener<ArrayList<String>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<String> deviceIds, String apiName) {
                    // On failure the error code and message come from the business response rather
                    // than from callback arguments.
                    resultError(DeviceChoosePresenter.WHAT_DEV_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<String> deviceIds, String apiName) {
                    // Ids not found in local data are dropped. As in the other branches, devices
                    // is cleared first, so a repeat call replaces the earlier result.
                    List<DeviceBean> devList = new ArrayList<>();
                    for (String id : deviceIds) {
                        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                        if (bean != null) {
                            devList.add(bean);
                        }
                    }
                    devices.clear();
                    addDevices(devList);
                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomUiBeans);
                    map.put("devices", devices);
                    resultSuccess(DeviceChoosePresenter.WHAT_DEV_LIST_SUC, map);
                }
            });


        } else if (type == 11) {
            TuyaHomeSdk.getSceneManagerInstance().getSceneConditionDevList(SceneUtil.getHomeId(), 11, new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> deviceBeans) {
                    handleDeviceList(deviceBeans);
                }

                private void handleDeviceList(List<DeviceBean> deviceBeans) {
                    devices.clear();
                    addDevices(deviceBeans);
                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomUiBeans);
                    map.put("devices", devices);
                    resultSuccess(DeviceChoosePresenter.WHAT_DEV_LIST_SUC, map);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(DeviceChoosePresenter.WHAT_DEV_LIST_FAIL, errorCode, errorMessage);
                }
            });
        } else {
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevAndGoupList(SceneUtil.getHomeId(), new ITuyaResultCallback<SceneTaskGroupDevice>() {
                @Override
                public void onSuccess(SceneTaskGroupDevice sceneTaskGroupDevice) {
                    handleDevicesAndGroups(sceneTaskGroupDevice);
                }

                private void handleDevicesAndGroups(SceneTaskGroupDevice taskGroupDevice) {
                    List<DeviceBean> deviceBeanList = taskGroupDevice.getDevices();
                    List<GroupBean> groupBeanList = taskGroupDevice.getGoups();
                    Map<String, Map> panelExtInfo = taskGroupDevice.getExts();
                    // Extras are replaced only when the response has them; a response without
                    // extras leaves the previous ones in place.
                    if (panelExtInfo != null) {
                        panelExts.clear();
                        panelExts.putAll(panelExtInfo);
                    }
                    // Devices are added before groups, so groups follow all devices; either list
                    // may be null and is then skipped.
                    devices.clear();
                    if (deviceBeanList != null) {
                        addDevices(deviceBeanList);
                    }
                    if (groupBeanList != null) {
                        addGroups(groupBeanList);
                    }
                    Map<String, List> map = new HashMap<>();
                    map.put("rooms", roomUiBeans);
                    map.put("devices", devices);
                    resultSuccess(DeviceChoosePresenter.WHAT_DEV_LIST_SUC, map);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(DeviceChoosePresenter.WHAT_DEV_LIST_FAIL, errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * Returns an empty string when there are no extras, none for devId, or no uiid key; a uiid
     * value that is not a String fails the cast.
     */
    @Override
    public String getPanelUiid(String devId) {
        String uiid = "";
        if (panelExts != null && !panelExts.isEmpty()) {
            Map<String, String> map = panelExts.get(devId);
            if (map != null && !map.isEmpty()) {
                Object obj = map.get("uiid");
                if (obj != null) {
                    uiid = (String) obj;
                }

            }
        }
        return uiid;
    }

    /**
     * Keeps only ZigBee sub-devices whose mesh id equals gwId and that exist in local device data.
     * With an empty or null gwId nothing passes, yet success is still posted with an empty devices
     * list.
     */
    @Override
    public void getZigbeeDevList(final String gwId) {
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> deviceBeans) {
                handleDeviceList(deviceBeans);
            }

            private void handleDeviceList(List<DeviceBean> deviceBeans) {
                List<DeviceBean> beans = new ArrayList<>();
                for (DeviceBean item : deviceBeans) {
                    if (!TextUtils.isEmpty(gwId)) {  //绑定网关ID为指定id
                        if (TextUtils.equals(item.getMeshId(), gwId) && item.isZigBeeSubDev()
                                && TuyaHomeSdk.getDataInstance().getDeviceBean(item.getDevId()) != null) {
                            beans.add(item);
                        }

                    }

                }
                devices.clear();
                addDevices(beans);
                Map<String, List> map = new HashMap<>();
                map.put("rooms", roomUiBeans);
                map.put("devices", devices);
                resultSuccess(DeviceChoosePresenter.WHAT_DEV_LIST_SUC, map);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(DeviceChoosePresenter.WHAT_DEV_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * The -1 id of the all-devices entry matches the -1 that addDevices and addGroups put into
     * every entry's room list, so each entry starts out in that tab. If the home or its rooms are
     * missing, rooms stays empty and only the all-devices entry is added.
     */
    private void loadRooms() {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (null != homeBean && null != homeBean.getRooms()) {
            rooms = homeBean.getRooms();
        }
        RoomUIBean allBean = new RoomUIBean();
        allBean.setId(-1L);
        allBean.setName(mContext.getString(R.string.ty_all_devices));
        roomUiBeans.add(allBean);
        for (RoomBean bean : rooms) {
            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(bean.getRoomId());
            roomUIBean.setName(bean.getName());
            roomUiBeans.add(roomUIBean);
        }
    }

    /**
     * The first pass makes one entry per group with no room name and the -1 tab id. Its device id
     * and name come from the group's first device, and so does its icon when the group has none.
     */
    private void addGroups(List<GroupBean> groups) {
        List<SceneDeviceBean> groupDeviceList = new ArrayList<>();
        for (GroupBean item : groups) {
            SceneDeviceBean deviceBean = new SceneDeviceBean();
            deviceBean.setDefaultUrl("scene_mist_icon_qt");
            deviceBean.setGroupId(item.getId());
            deviceBean.setGroupName(item.getName());
            deviceBean.setGroup(true);
            deviceBean.setRoomName("");
            deviceBean.getRoomBelongList().add((long) -1);
            deviceBean.setIconUrl(item.getIconUrl());
            deviceBean.setTime(item.getTime());
            if (item.getDeviceBeans() != null && item.getDeviceBeans().size() > 0) {
                DeviceBean tempBean = item.getDeviceBeans().get(0);
                deviceBean.setDevId(tempBean.getDevId());
                if (tempBean.getIconUrl() != null && TextUtils.isEmpty(deviceBean.getIconUrl())) {
                    deviceBean.setIconUrl(tempBean.getIconUrl());
                }
                deviceBean.setName(tempBean.name);
            }
            groupDeviceList.add(deviceBean);
        }
        // Replace entries that belong to a room with their room-specific version
        for (RoomBean room : rooms) {
            List<GroupBean> beans = room.getGroupList();
            for (GroupBean roomGroup : beans) {
                // Room groups are looked up again in local data, and any group missing there is
                // skipped.
                GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(roomGroup.getId());
                if (bean == null) {
                    continue;
                }
                SceneDeviceBean deviceBean = new SceneDeviceBean();
                deviceBean.setGroupId(bean.getId());
                deviceBean.setGroupName(bean.getName());
                deviceBean.setGroup(true);
                // The room version carries only the room's id in its room list, not -1, and takes
                // its time from the first device instead of the group.
                deviceBean.setRoomName(room.getName());
                deviceBean.setIconUrl(bean.getIconUrl());
                deviceBean.getRoomBelongList().add(room.getRoomId());
                if (bean.getDeviceBeans() != null && bean.getDeviceBeans().size() > 0) {
                    DeviceBean tempBean = bean.getDeviceBeans().get(0);
                    deviceBean.setDevId(tempBean.getDevId());
                    if (tempBean.getIconUrl() != null && TextUtils.isEmpty(deviceBean.getIconUrl())) {
                        deviceBean.setIconUrl(tempBean.getIconUrl());
                    }
                    deviceBean.setTime(tempBean.getTime());
                    deviceBean.setName(tempBean.name);
                }
                // indexOf and remove rely on SceneDeviceBean equals, so the swap happens only when
                // equals treats the two entries as equal; the room entry then takes the old index,
                // keeping order. When remove finds nothing, the room entry is dropped, so groups
                // outside the fetched list never appear.
                int index = groupDeviceList.indexOf(deviceBean);
                if (groupDeviceList.remove(deviceBean)) {
                    groupDeviceList.add(index, deviceBean);
                }
            }
        }
        // Appended after whatever devices already holds, without clearing; callers clear devices
        // first.
        devices.addAll(groupDeviceList);
    }

    /**
     * Appends to devices without clearing it. Example: device A, fetched and listed in room
     * Kitchen with id 5, first gets an empty room name and room list [-1]. When equals matches,
     * the second pass swaps it at the same index for an entry named Kitchen with room list [5].
     */
    private void addDevices(List<DeviceBean> deviceBeanList) {
        for (DeviceBean item : deviceBeanList) {
            SceneDeviceBean deviceBean = new SceneDeviceBean();
            deviceBean.setDevId(item.getDevId());
            deviceBean.setIconUrl(item.getIconUrl());
            deviceBean.setName(item.name);
            deviceBean.setTime(item.getTime());
            deviceBean.setRoomName("");
            deviceBean.getRoomBelongList().add((long) -1);
            deviceBean.setGroup(false);
            devices.add(deviceBean);
        }
        // Replace entries that belong to a room with their room-specific version
        for (RoomBean room : rooms) {
            List<DeviceBean> beans = room.getDeviceList();
            // Room device lists come from the home data read at construction, not from the fetched
            // list.
            for (DeviceBean bean : beans) {
                SceneDeviceBean deviceBean = new SceneDeviceBean();
                deviceBean.setDevId(bean.getDevId());
                deviceBean.setIconUrl(bean.getIconUrl());
                deviceBean.setTime(bean.getTime());
                deviceBean.setName(bean.name);
                deviceBean.setRoomName(room.getName());
                deviceBean.getRoomBelongList().add(room.getRoomId());
                deviceBean.setGroup(false);
                // Same in-place replacement as for groups. Devices absent from the list are not
                // added, and the scan covers everything already in devices.
                int index = devices.indexOf(deviceBean);
                if (devices.remove(deviceBean)) {
                    devices.add(index, deviceBean);
                }
            }
        }
    }


}

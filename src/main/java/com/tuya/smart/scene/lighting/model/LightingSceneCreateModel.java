/*
 * Holds the data behind creating or editing a lighting scene and talks to the home SDK and the
 * scene cache to get it. Room lists become RoomCheckBeans that keep only light devices. A
 * function-list request for a device or group fills functionListBeans, counts light channels from
 * it and narrows the cached situations to those that device can run. A scene detail is mapped onto
 * the loaded rooms to build sorted edit items, so requestRoomBeans must have filled the rooms
 * first. Results reach the presenter through resultSuccess, resultError or a delayed handler
 * message, keyed by the presenter's WHAT constants.
 */
package com.tuya.smart.scene.lighting.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.LightingScenePreviewBean;
import com.tuya.smart.home.sdk.bean.scene.PreviewResultBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.lighting.bean.LightingActionItem;
import com.tuya.smart.scene.lighting.bean.RoomCheckBean;
import com.tuya.smart.scene.lighting.presenter.LightingSceneCreatePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 灯光场景Model
 */

public class LightingSceneCreateModel extends BaseModel {
    /**
     * Null until a function-list request starts. Each request swaps in a fresh list, and that
     * list's identity tells a callback whether it still belongs to the latest request.
     */
    private List<FunctionListBean> functionListBeans;
    /**
     * Rebuilt in place by filterSituationBeans, so the list object handed out by getSituationBeans
     * stays the same and always shows the latest filter.
     */
    private List<SituationBean> situationBeans = new ArrayList<>();
    /**
     * Set once some room gets checked and never reset here, so on a later loadRoomBeans call no
     * room is checked by default.
     */
    private boolean defaultChecked = false;
    /**
     * Filled by loadRoomBeans in server order, one entry per room; requestDetail reads it to match
     * a scene to its room.
     */
    private List<RoomCheckBean> roomCheckBeans = new ArrayList<>();

    /**
     * Cleared and refilled by requestDetail only when a room matches the scene; otherwise the
     * earlier items stay.
     */
    private List<LightingActionItem> editItems = new ArrayList<>();

    public LightingSceneCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Uses the cached room list of the current home when it has entries, and asks for the home
     * detail only when that list is null or empty.
     */
    public void requestRoomBeans() {
        List<RoomBean> roomBeanList = TuyaHomeSdk.getDataInstance().getHomeRoomList(SceneUtil.getHomeId());
        if (roomBeanList != null && !roomBeanList.isEmpty()) {
            loadRoomBeans(roomBeanList);
        } else {
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    List<RoomBean> roomBeanList = bean.getRooms();
                    // An empty room list from the server reports neither success nor failure.
                    if (roomBeanList != null && !roomBeanList.isEmpty()) {
                        loadRoomBeans(roomBeanList);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    resultError(LightingSceneCreatePresenter.WHAT_FILL_ROOM_BEAN_FAIL, code, error);
                }
            });
        }
    }


    public List<RoomCheckBean> getRoomCheckBeans() {
        return roomCheckBeans;
    }

    /**
     * Wraps each room in a RoomCheckBean whose RoomBean device list is cut down to devices
     * SceneUtil.isSupporLight accepts, keeps every group, then sorts both lists by display order.
     */
    private void loadRoomBeans(List<RoomBean> roomBeanList) {
        roomCheckBeans.clear();
        for (RoomBean roomBean : roomBeanList) {
            RoomCheckBean roomCheckBean = new RoomCheckBean(roomBean);
            // Every room starts unchecked, and only the first room that has an accepted light
            // device or any group is checked. Example: rooms A (no accepted device, no group), B
            // (one accepted bulb) and C (one group) give A unchecked, B checked and C unchecked.
            roomCheckBean.setChecked(false);
            //尚无默认选中的房间时，选中含灯设备或群组的房间
            if (!defaultChecked) {
                List<DeviceBean> lightDeviceList = roomBean.getDeviceList();
                List<DeviceBean> filteredDeviceList = new ArrayList<>();
                if (lightDeviceList != null && !lightDeviceList.isEmpty()) {
                    for (DeviceBean item : lightDeviceList) {
                        if (SceneUtil.isSupporLight(item)) {
                            filteredDeviceList.add(item);
                            defaultChecked = true;
                            roomCheckBean.setChecked(true);
                        }
                    }
                }
                // The room's device list is replaced by the filtered one, so readers of
                // getRoomCheckBeans see only supported lights.
                roomCheckBean.getRoomBean().setDeviceList(filteredDeviceList);

                List<GroupBean> listGroup = roomBean.getGroupList();
                List<GroupBean> filteredGroupList = new ArrayList<>();
                if (listGroup != null && !listGroup.isEmpty()) {
                    // Groups are not filtered for lights; any group at all marks the room as
                    // checked.
                    for (GroupBean item : listGroup) {
                        filteredGroupList.add(item);
                        defaultChecked = true;
                        roomCheckBean.setChecked(true);
                    }
                }
                roomCheckBean.getRoomBean().setGroupList(filteredGroupList);
            } else {
                List<DeviceBean> lightDeviceList = roomBean.getDeviceList();
                List<DeviceBean> filteredDeviceList = new ArrayList<>();
                if (lightDeviceList != null && !lightDeviceList.isEmpty()) {
                    for (DeviceBean item : lightDeviceList) {
                        if (SceneUtil.isSupporLight(item)) {
                            filteredDeviceList.add(item);
                        }
                    }
                }
                roomCheckBean.getRoomBean().setDeviceList(filteredDeviceList);

                List<GroupBean> listGroup = roomBean.getGroupList();
                List<GroupBean> filteredGroupList = new ArrayList<>();
                if (listGroup != null && !listGroup.isEmpty()) {
                    for (GroupBean item : listGroup) {
                        filteredGroupList.add(item);
                    }
                }
                roomCheckBean.getRoomBean().setGroupList(filteredGroupList);
            }

            List<DeviceBean> deviceBeans = roomCheckBean.getRoomBean().getDeviceList();
            // Sorts ascending by display order; for example, orders 3, 1, 2 become 1, 2, 3. The
            // raw Comparator casts each element, so the list must hold only DeviceBeans.
            Collections.sort(deviceBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    DeviceBean deviceBean1 = (DeviceBean) o1;
                    DeviceBean deviceBean2 = (DeviceBean) o2;

                    if (deviceBean1.getDisplayOrder() > deviceBean2.getDisplayOrder()) {
                        return 1;
                    } else if (deviceBean1.getDisplayOrder() < deviceBean2.getDisplayOrder()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            roomCheckBean.getRoomBean().setDeviceList(deviceBeans);

            List<GroupBean> groupBeans = roomCheckBean.getRoomBean().getGroupList();
            Collections.sort(groupBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    GroupBean groupBean1 = (GroupBean) o1;
                    GroupBean groupBean2 = (GroupBean) o2;

                    if (groupBean1.getDisplayOrder() > groupBean2.getDisplayOrder()) {
                        return 1;
                    } else if (groupBean1.getDisplayOrder() < groupBean2.getDisplayOrder()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            roomCheckBean.getRoomBean().setGroupList(groupBeans);

            roomCheckBeans.add(roomCheckBean);

            resultSuccess(LightingSceneCreatePresenter.WHAT_FILL_ROOM_BEAN_SUC, new Object());
        }
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    public List<FunctionListBean> getFunctionListBeans() {
        return functionListBeans;
    }

    /**
     * Starts a fetch through SceneDataModelManager only when its cached situation data is null or
     * empty. Both callbacks are empty, so nothing is reported here; filterSituationBeans reads
     * getSituationData again later.
     */
    public void requestSitautionList() {
        List<SituationBean> localSituationBeans =
                SceneDataModelManager.getInstance().getSituationData();

        if (localSituationBeans == null || localSituationBeans.isEmpty()) {
            SceneDataModelManager.getInstance().requestSituation(new SceneCacheDataManager.SituationRequestListener() {
                @Override
                public void onSuc(List<SituationBean> beans) {

                }

                @Override
                public void onError(String code, String error) {

                }
            });
        }
    }

    /**
     * Replaces functionListBeans with an empty list before the request, dropping any earlier
     * result; an answer to an earlier request is ignored. On success it fills the list, counts
     * channels, filters situations for this device and then sends message 1 after 300 ms. A
     * failure is reported as code 2.
     */
    public void requestFunctionList(final DeviceBean deviceBean) {
        final List<FunctionListBean> requestBeans = new ArrayList<>();
        functionListBeans = requestBeans;
        TuyaHomeSdk.getSceneManagerInstance().getSceneFunctionList(SceneUtil.getHomeId(), deviceBean.getDevId(), new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                loadFunctionList((List<FunctionListBean>) result);
            }

            public void loadFunctionList(List<FunctionListBean> functionListBeans) {
                if (LightingSceneCreateModel.this.functionListBeans != requestBeans) {
                    return;
                }
                LightingSceneCreateModel.this.functionListBeans.addAll(functionListBeans);
                // Channels are counted from the list just filled and then used to filter
                // situations, so both steps finish before the message that tells the presenter the
                // data is ready.
                int channels = countLightChannels();
                filterSituationBeans(channels, deviceBean);
                Message message = Message.obtain();
                message.what = LightingSceneCreatePresenter.WHAT_FUNCTION_LIST_SUC;
                // The message carries no object; results are available only through
                // getFunctionListBeans and getSituationBeans.
                mHandler.sendMessageDelayed(message, 300);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_FUNCTION_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * Works like requestFunctionList but for a group, with the same fresh-list guard against late
     * answers and the same delayed success message.
     */
    public void requestFunctionListByGroup(final GroupBean groupBean) {
        final List<FunctionListBean> requestBeans = new ArrayList<>();
        functionListBeans = requestBeans;
        TuyaHomeSdk.getSceneManagerInstance().getSceneFunctionListByGroup(SceneUtil.getHomeId(), groupBean.getId(), new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                loadFunctionList((List<FunctionListBean>) result);
            }

            public void loadFunctionList(List<FunctionListBean> functionListBeans) {
                // A later call to either request method replaces functionListBeans, so an answer
                // to an earlier request is dropped here.
                if (LightingSceneCreateModel.this.functionListBeans != requestBeans) {
                    return;
                }
                LightingSceneCreateModel.this.functionListBeans.addAll(functionListBeans);
                int channels = countLightChannels();
                // The group's first device decides which protocol's situations fit. With no
                // devices, a blank DeviceBean is used and its flags pick the branch.
                if (groupBean.getDeviceBeans() != null && !groupBean.getDeviceBeans().isEmpty()) {
                    filterSituationBeans(channels, groupBean.getDeviceBeans().get(0));
                } else {
                    filterSituationBeans(channels, new DeviceBean());
                }

                Message message = Message.obtain();
                message.what = LightingSceneCreatePresenter.WHAT_FUNCTION_LIST_SUC;
                mHandler.sendMessageDelayed(message, 300);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_FUNCTION_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * Rebuilds situationBeans plate by plate, keeping only entries the device's protocol supports
     * at this channel count. Plates left with no entries are dropped. With no cached list there
     * are no plates.
     */
    private void filterSituationBeans(int channel, DeviceBean deviceBean) {
        List<SituationBean> localSituationBeans =
                SceneDataModelManager.getInstance().getSituationData();

        // Cleared before the null check, so a missing cache leaves no situations rather than ones
        // left over from an earlier device.
        situationBeans.clear();
        if (localSituationBeans == null) {
            return;
        }

        for (SituationBean situationBean : localSituationBeans) {
            // A new SituationBean carries the plate name, so filtering never changes the data
            // lists of the cached beans.
            SituationBean item = new SituationBean();
            item.setPlateName(situationBean.getPlateName());

            List<SituationDataBean> situationDataBeans = situationBean.getData();
            List<SituationDataBean> filteredList = new ArrayList<>();
            for (SituationDataBean dataBean : situationDataBeans) {
                // The protocol is picked in this order: Zigbee sub-device, then SIG or BLE mesh,
                // then Wi-Fi. In each case the situation is asked whether it supports this channel
                // count.
                if (deviceBean.isZigBeeSubDev()) {
                    if (dataBean.isZigbeeSupport(channel)) {
                        filteredList.add(dataBean);
                    }
                } else if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                    if (dataBean.isBleSupport(channel)) {
                        filteredList.add(dataBean);
                    }
                } else {
                    if (dataBean.isWifiSupport(channel)) {
                        filteredList.add(dataBean);
                    }
                }
            }
            if (!filteredList.isEmpty()) {
                item.setData(filteredList);
                situationBeans.add(item);
            }
        }
    }

    public List<SituationBean> getSituationBeans() {
        return situationBeans;
    }

    /**
     * 判断灯种类 硬件的通道数
     *
     * @return channel
     */
    private int countLightChannels() {
        // Sums channels over every function. A white_light with 3 data points adds 2, one with 2
        // data points adds 1, and any other count adds 0; a color_light adds 3. Example: a
        // white_light with 3 points plus a color_light gives 2 + 3 = 5.
        int channel = 0;
        for (FunctionListBean bean : functionListBeans) {
            if (TextUtils.equals("white_light", bean.getFunctionCode())) {
                List<FunctionDataPoint> functionDataPoints = bean.getDataPoints();
                if (functionDataPoints.size() == 3) {
                    channel += 2; //双路白光
                } else if (functionDataPoints.size() == 2) {
                    channel++;//单路白光
                }
            } else if (TextUtils.equals("color_light", bean.getFunctionCode())) {
                channel += 3; //彩光为3通道
            }
        }
        return channel;
    }

    /**
     * Only a failure is reported to the presenter; the success handler takes no action.
     */
    public void previewScene(LightingScenePreviewBean lightingScenePreviewBean) {
        TuyaHomeSdk.getSceneManagerInstance().lightingScenePreview(SceneUtil.getHomeId(), lightingScenePreviewBean, new ITuyaResultCallback<PreviewResultBean>() {
            @Override
            public void onSuccess(PreviewResultBean result) {
                handlePreviewResult(result);
            }

            private void handlePreviewResult(PreviewResultBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_PREVIEW_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 保存灯光场景
     */
    public void saveScene(long requestId, SmartSceneBean smartSceneBean) {

        // Copies the editable fields into a plain SceneBean; every scene saved here gets scene
        // type 3.
        SceneBean sceneBean = new SceneBean();
        sceneBean.setId(smartSceneBean.getId());
        sceneBean.setCode(smartSceneBean.getCode());
        sceneBean.setActions(smartSceneBean.getActions());
        sceneBean.setParentRegionId(smartSceneBean.getParentRegionId());
        sceneBean.setIcon(smartSceneBean.getIcon());
        sceneBean.setSort(smartSceneBean.getSort());
        sceneBean.setSceneType(3);
        sceneBean.setName(smartSceneBean.getName());

        // requestId is passed as given to the SDK. Success reports the created scene's parent
        // region id, the same value requestDetail matches against room ids.
        TuyaHomeSdk.getSceneManagerInstance().createLightingScene(requestId, sceneBean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                handleSceneCreated(result);
            }

            private void handleSceneCreated(SceneBean bean) {
                resultSuccess(LightingSceneCreatePresenter.WHAT_CREATE_SCENE_SUC, bean.getParentRegionId());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_CREATE_SCENE_FAIL, errorCode, errorMessage);
            }
        });
    }

    public List<LightingActionItem> getEditItems() {
        return editItems;
    }

    /**
     * Needs roomCheckBeans loaded by requestRoomBeans first; if no room matches, no items are
     * rebuilt but the list is still sorted and success is still reported.
     */
    public void requestDetail(String code) {
        SceneDataModelManager.getInstance().getLightingSceneDetail(code, new SceneCacheDataManager.SceneDetailListener() {
            @Override
            public void onSuc(SmartSceneBean bean) {
                // Stores the fetched scene as the one being edited in SceneDataModelManager before
                // the items are built.
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);

                for (RoomCheckBean roomCheckBean : getRoomCheckBeans()) {
                    RoomBean roomBean = roomCheckBean.getRoomBean();
                    // Room ids are compared as strings; for example, room id 12 matches parent
                    // region id "12".
                    if (TextUtils.equals(bean.getParentRegionId(), String.valueOf(roomBean.getRoomId()))) {
                        editItems.clear();

                        // Builds one item for each group and each device of the room, whether or
                        // not the scene has an action for it; such items carry neither situation
                        // nor function data. These are the lists loadRoomBeans already filtered to
                        // lights.
                        for (GroupBean groupBean : roomBean.getGroupList()) {
                            LightingActionItem actionItem = buildActionItem(bean, String.valueOf(groupBean.getId()));
                            actionItem.setDisplayOrder(groupBean.getDisplayOrder());
                            actionItem.setGroupBean(groupBean);
                            editItems.add(actionItem);
                        }

                        for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                            LightingActionItem actionItem = buildActionItem(bean, deviceBean.getDevId());
                            actionItem.setDisplayOrder(deviceBean.getDisplayOrder());
                            actionItem.setDeviceBean(deviceBean);
                            editItems.add(actionItem);
                        }
                    }
                }

                // Collections.sort is stable, so items with equal display order keep their
                // insertion order, with groups before devices.
                Collections.sort(editItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        LightingActionItem item1 = (LightingActionItem) o1;
                        LightingActionItem item2 = (LightingActionItem) o2;

                        if (item1.getDisplayOrder() > item2.getDisplayOrder()) {
                            return 1;
                        } else if (item1.getDisplayOrder() < item2.getDisplayOrder()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                resultSuccess(LightingSceneCreatePresenter.WHAT_GET_DETAIL_SUC, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(LightingSceneCreatePresenter.WHAT_GET_DETAIL_FAIL, errorCode, errorMsg);
            }
        });
    }

    /**
     * Scans every action of the scene. Each action whose entity id equals devId and that has a
     * work_mode sets data on the item, so a later matching action replaces the same kind of data
     * set by an earlier one.
     */
    private LightingActionItem buildActionItem(SmartSceneBean bean, String devId) {
        LightingActionItem item = new LightingActionItem();

        for (SceneTask task : bean.getActions()) {
            if (TextUtils.equals(devId, task.getEntityId())) {
                Object workMode = task.getExecutorProperty().get("work_mode");

                if (workMode != null) {
                    // A work_mode of "scene" means a preset situation rebuilt from the extra
                    // properties. Any other mode keeps the raw executor and extra properties as
                    // FunctionData.
                    if (workMode.equals("scene")) {
                        SituationDataBean situationDataBean = new SituationDataBean();

                        String cellBackground = (String) task.getExtraProperty().get("selectCellBackground");

                        String sceneName = (String) task.getExtraProperty().get("sceneName");
                        Integer bleSceneId = (Integer) task.getExtraProperty().get("sceneId");

                        situationDataBean.setSelectCellBackground(cellBackground);
                        // Missing values fall back to an empty name and an id of -1.
                        situationDataBean.setName(TextUtils.isEmpty(sceneName) ? "" : sceneName);
                        situationDataBean.setId(bleSceneId == null ? -1 : bleSceneId);
                        item.setSituationDataBean(situationDataBean);
                    } else {
                        FunctionData functionData = new FunctionData();
                        functionData.setName((String) task.getExtraProperty().get("sceneName"));
                        functionData.setExtraProperty(task.getExtraProperty());
                        functionData.setExecutorProperty(task.getExecutorProperty());
                        item.setFunctionData(functionData);
                    }
                }
            }
        }

        return item;
    }

    /**
     * On success, posts a ScheduleChangeModel on the SDK event bus first and then hands the
     * deleted code to the presenter.
     */
    public void deleteScene(final String code) {
        TuyaHomeSdk.getSceneManagerInstance().deleteLightingScene(SceneUtil.getHomeId(), code, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(LightingSceneCreatePresenter.WHAT_LIGHTING_DELETE_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess() {
                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
                resultSuccess(LightingSceneCreatePresenter.WHAT_LIGHTING_DELETE_SUC, code);
            }
        });
    }

    /**
     * Asks the SDK whether this scene is bound to a schedule and passes the Boolean answer to the
     * presenter.
     */
    public void checkBind(String code) {
        TuyaHomeSdk.getSceneManagerInstance().lightingSceneBindSchedule(SceneUtil.getHomeId(),
                code, new ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        handleBindResult(result);
                    }

                    private void handleBindResult(Boolean result) {
                        resultSuccess(LightingSceneCreatePresenter.WHAT_CHECKBIND_SUC, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(LightingSceneCreatePresenter.WHAT_LIGHTING_DELETE_FAIL, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Sends a brightness preview for the scene and, on success, passes the SDK's PreviewResultBean
     * on to the presenter.
     */
    public void lightingSceneBrightPreview(LightingScenePreviewBean scenePreviewBean) {
        TuyaHomeSdk.getSceneManagerInstance().lightingSceneBrightPreview(SceneUtil.getHomeId(), scenePreviewBean, new ITuyaResultCallback<PreviewResultBean>() {
            @Override
            public void onSuccess(PreviewResultBean result) {
                handleBrightPreview(result);
            }

            private void handleBrightPreview(PreviewResultBean result) {
                resultSuccess(LightingSceneCreatePresenter.WHAT_LIGHTING_BRIGHT_PREVIEW_SUC, result);
            }

            @Override
            public void onError(String error, String message) {
                resultError(LightingSceneCreatePresenter.WHAT_LIGHTING_BRIGHT_PREVIEW_FAIL, error, message);
            }
        });
    }
}

/*
 * Loads and saves data for the lighting scene editor and reports each outcome to the presenter
 * through resultSuccess or resultError with a WHAT_ code. Rooms come from the SDK cache or, when
 * that is empty, from the home detail request. Each room keeps only its light-capable devices,
 * sorted by display order, and the first room found with lights starts checked. Picking a device
 * fetches its function list; calcLightPoints derives a channel count from it, and buildSituations
 * uses that count to keep only the situations the device's protocol supports. requestDetail
 * matches the scene's region against the room list, so that list must already be built.
 */
package com.tuya.smart.scene.main.model;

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
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.base.bean.LightingActionItem;
import com.tuya.smart.scene.base.bean.RoomCheckBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.presenter.LightingSceneCreatePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LightingSceneCreateModel extends BaseModel {

    private List<FunctionListBean> functionListBeans;
    private List<SituationBean> situationBeans = new ArrayList<>();

    /**
     * Becomes true once any room with a light device has been found and stays true for this
     * model's lifetime. Only that first room is pre-checked, even across later handleRooms calls.
     */
    private boolean defaultChecked = false;

    private List<RoomCheckBean> roomCheckBeans = new ArrayList<>();

    private List<LightingActionItem> editItems = new ArrayList<>();

    public LightingSceneCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }


    public void requestRoomBeans() {
        List<RoomBean> roomBeans = TuyaHomeSdk.getDataInstance().getHomeRoomList(SceneUtil.getHomeId());
        // A missing or empty cached list triggers a network fetch. If that result also has no
        // rooms, nothing is reported.
        if (roomBeans == null || roomBeans.isEmpty()) {
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean result) {
                    List<RoomBean> roomBeans = result.getRooms();
                    if (roomBeans != null && !roomBeans.isEmpty()) {
                        handleRooms(roomBeans);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    resultError(LightingSceneCreatePresenter.WHAT_FILL_ROOM_BEAN_FAIL, errorCode, error);
                }
            });
        } else {
            handleRooms(roomBeans);
        }
    }

    /**
     * Returns the live list, which handleRooms clears and refills.
     */
    public List<RoomCheckBean> getRoomCheckBeans() {
        return roomCheckBeans;
    }


    private void handleRooms(List<RoomBean> roomBeans) {
        // The list is rebuilt from scratch on each call.
        roomCheckBeans.clear();
        for (RoomBean bean : roomBeans) {
            RoomCheckBean roomCheckBean = new RoomCheckBean(bean);
            roomCheckBean.setChecked(false);
            // Until a light is found, a room is checked as soon as one of its devices passes
            // isSupporLight. Both branches keep only the devices that pass.
            if (!defaultChecked) {
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                List<DeviceBean> selectBeans = new ArrayList<>();
                if (deviceBeans != null && !deviceBeans.isEmpty()) {
                    for (DeviceBean deviceBean : deviceBeans) {
                        if (SceneUtil.isSupporLight(deviceBean)) {
                            selectBeans.add(deviceBean);
                            defaultChecked = true;
                            roomCheckBean.setChecked(true);
                        }
                    }
                }
                // The room's device list is replaced by the filtered light list.
                roomCheckBean.getRoomBean().setDeviceList(selectBeans);
            } else {
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                List<DeviceBean> selectBeans = new ArrayList<>();
                if (deviceBeans != null && !deviceBeans.isEmpty()) {
                    for (DeviceBean deviceBean : deviceBeans) {
                        if (SceneUtil.isSupporLight(deviceBean)) {
                            selectBeans.add(deviceBean);
                        }
                    }
                }
                roomCheckBean.getRoomBean().setDeviceList(selectBeans);
            }

            List<DeviceBean> deviceBeans = roomCheckBean.getRoomBean().getDeviceList();
            // Sorted ascending by display order. Equal orders compare as 0, and Collections.sort
            // is stable, so those devices keep their relative order.
            Collections.sort(deviceBeans, new Comparator<DeviceBean>() {
                @Override
                public int compare(DeviceBean o1, DeviceBean o2) {
                    return compareDevices(o1, o2);
                }

                public int compareDevices(DeviceBean param1, DeviceBean param2) {
                    if (param1.getDisplayOrder() == param2.getDisplayOrder()) {
                        return 0;
                    }
                    if (param1.getDisplayOrder() > param2.getDisplayOrder()) {
                        return 1;
                    }
                    return -1;
                }
            });
            roomCheckBean.getRoomBean().setDeviceList(deviceBeans);

            roomCheckBeans.add(roomCheckBean);
            // Posted inside the loop, so the presenter gets one success message per room.
            resultSuccess(LightingSceneCreatePresenter.WHAT_FILL_ROOM_BEAN_SUC, new Object());
        }

    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    /**
     * Null until the first requestFunctionList; after that it is the list the latest request
     * fills.
     */
    public List<FunctionListBean> getFunctionListBeans() {
        return functionListBeans;
    }

    public void requestSitautionList() {
        List<SituationBean> situationBeans = SceneDataModelManager.getInstance().getSituationData();
        // Situations are requested only when the manager has none cached; buildSituations later
        // reads them from the manager.
        if (situationBeans == null || situationBeans.isEmpty()) {
            SceneDataModelManager.getInstance().requestSituation(new SceneCacheDataManager.SituationRequestListener() {
                @Override
                public void onSuc(List<SituationBean> sceneBeans) {
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
        }
    }

    public void requestFunctionList(DeviceBean deviceBean) {
        final List<FunctionListBean> requestBeans = new ArrayList<>();
        // Each call installs a fresh list. The callback compares against its own list and drops
        // the response once a newer call has replaced it, so a slow reply for an earlier device
        // cannot mix into the current one.
        functionListBeans = requestBeans;
        TuyaHomeSdk.getSceneManagerInstance().getSceneFunctionList(SceneUtil.getHomeId(), deviceBean.getDevId(), new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<FunctionListBean> beans = (List<FunctionListBean>) result;
                onFunctionList(beans);
            }

            public void onFunctionList(List<FunctionListBean> result) {
                if (functionListBeans != requestBeans) {
                    return;
                }
                functionListBeans.addAll(result);
                // Situations are rebuilt before the success message goes out, so getSituationBeans
                // is current when the presenter reacts. The message is sent 300 ms later through
                // mHandler.
                int pointNum = calcLightPoints();
                buildSituations(pointNum, deviceBean);

                Message msg = Message.obtain();
                msg.what = LightingSceneCreatePresenter.WHAT_FUNCTION_LIST_SUC;
                mHandler.sendMessageDelayed(msg, 300);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_FUNCTION_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * Copies each board with only the items this device can run. Zigbee sub-devices are checked
     * first, then SIG or BLE mesh, and everything else is treated as Wi-Fi. Boards left empty are
     * dropped. The list is cleared before the null check, so missing situation data leaves it
     * empty.
     */
    private void buildSituations(int pointNum, DeviceBean deviceBean) {
        List<SituationBean> situationBeans = SceneDataModelManager.getInstance().getSituationData();
        this.situationBeans.clear();
        if (situationBeans == null) {
            return;
        }
        for (SituationBean bean : situationBeans) {
            SituationBean newBean = new SituationBean();
            newBean.setPlateName(bean.getPlateName());
            List<SituationDataBean> dataBeans = bean.getData();
            List<SituationDataBean> datas = new ArrayList<>();
            for (SituationDataBean situationDataBean : dataBeans) {
                if (deviceBean.isZigBeeSubDev()) {
                    if (situationDataBean.isZigbeeSupport(pointNum)) {
                        datas.add(situationDataBean);
                    }
                } else if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                    if (situationDataBean.isBleSupport(pointNum)) {
                        datas.add(situationDataBean);
                    }
                } else {
                    if (situationDataBean.isWifiSupport(pointNum)) {
                        datas.add(situationDataBean);
                    }
                }
            }
            if (!datas.isEmpty()) {
                newBean.setData(datas);
                this.situationBeans.add(newBean);
            }
        }


    }

    public List<SituationBean> getSituationBeans() {
        return situationBeans;
    }

    // White light adds one channel per data point beyond the first, colour light adds three
    private int calcLightPoints() {
        int pointNum = 0;
        for (FunctionListBean bean : functionListBeans) {
            if (TextUtils.equals("white_light", bean.getFunctionCode())) {
                List<FunctionDataPoint> pointList = bean.getDataPoints();
                // Example: a white_light with 3 data points plus one color_light give 2 + 3 = 5. A
                // white_light with any other point count adds nothing.
                if (pointList.size() == 3) {
                    pointNum += 2;
                } else if (pointList.size() == 2) {
                    pointNum += 1;
                }
            } else if (TextUtils.equals("color_light", bean.getFunctionCode())) {
                pointNum += 3;
            }
        }

        return pointNum;
    }

    /**
     * Sends the preview request for the current home; a failure is reported as WHAT_PREVIEW_FAIL.
     */
    public void previewScene(LightingScenePreviewBean previewBean) {
        TuyaHomeSdk.getSceneManagerInstance().lightingScenePreview(SceneUtil.getHomeId(), previewBean, new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onPreviewResult((PreviewResultBean) result);
            }

            public void onPreviewResult(PreviewResultBean result) {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_PREVIEW_FAIL, errorCode, errorMessage);
            }
        });
    }

    public void saveScene(long roomId, SmartSceneBean bean) {
        // Only the listed fields are copied into a new SceneBean, and the scene type is always set
        // to 3.
        SceneBean newBean = new SceneBean();

        newBean.setId(bean.getId());
        newBean.setCode(bean.getCode());
        newBean.setActions(bean.getActions());
        newBean.setParentRegionId(bean.getParentRegionId());
        newBean.setIcon(bean.getIcon());
        newBean.setSort(bean.getSort());
        newBean.setSceneType(3);
        newBean.setName(bean.getName());

        TuyaHomeSdk.getSceneManagerInstance().createLightingScene(roomId, newBean, new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onSceneCreated((SceneBean) result);
            }

            public void onSceneCreated(SceneBean resultBean) {
                // Success reports the created scene's parent region id.
                resultSuccess(LightingSceneCreatePresenter.WHAT_CREATE_SCENE_SUC, resultBean.getParentRegionId());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failure is posted through resultSuccess with the fail code and an empty object,
                // so no error code or message reaches the presenter.
                resultSuccess(LightingSceneCreatePresenter.WHAT_CREATE_SCENE_FAIL, new Object());
            }
        });
    }

    /**
     * Live list rebuilt by requestDetail.
     */
    public List<LightingActionItem> getEditItems() {
        return editItems;
    }

    /**
     * Needs roomCheckBeans filled by requestRoomBeans first. The scene's parent region id is
     * compared as a string with each room id.
     */
    public void requestDetail(String sceneId) {

        SceneDataModelManager.getInstance().getLightingSceneDetail(sceneId, new SceneCacheDataManager.SceneDetailListener() {
            @Override
            public void onSuc(SmartSceneBean bean) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);

                for (RoomCheckBean roomCheckBean : getRoomCheckBeans()) {
                    RoomBean roomBean = roomCheckBean.getRoomBean();
                    if (TextUtils.equals(bean.getParentRegionId(), String.valueOf(roomBean.getRoomId()))) {

                        // Cleared only when a room matches. With no match the earlier items stay,
                        // and the success message is still sent.
                        editItems.clear();
                        // Every light in the room gets an item, even one with no matching task, so
                        // the editor lists all of them.
                        for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                            LightingActionItem actionItem = new LightingActionItem();
                            for (SceneTask sceneTask : bean.getActions()) {
                                if (TextUtils.equals(deviceBean.getDevId(), sceneTask.getEntityId())) {
                                    // Tasks without a work_mode are skipped. A "scene" mode
                                    // rebuilds a situation from the task's extra properties, and
                                    // any other mode is kept as raw function data. If several
                                    // tasks target the same device, the last one of each kind
                                    // wins.
                                    Object work_mode = sceneTask.getExecutorProperty().get("work_mode");
                                    if (work_mode != null) {
                                        if (work_mode.equals("scene")) {
                                            SituationDataBean dataBean = new SituationDataBean();
                                            String url = (String) sceneTask.getExtraProperty().get("selectCellBackground");

                                            String name = (String) sceneTask.getExtraProperty().get("sceneName");
                                            Integer sceneId = (Integer) sceneTask.getExtraProperty().get("sceneId");

                                            dataBean.setSelectCellBackground(url);
                                            dataBean.setName(TextUtils.isEmpty(name) ? "" : name);
                                            // A missing name becomes empty and a missing sceneId
                                            // becomes -1.
                                            dataBean.setId(sceneId == null ? -1 : sceneId);

                                            actionItem.setSituationDataBean(dataBean);

                                        } else {
                                            FunctionData functionData = new FunctionData();
                                            functionData.setName((String) sceneTask.getExtraProperty().get("sceneName"));
                                            functionData.setExtraProperty(sceneTask.getExtraProperty());
                                            functionData.setExecutorProperty(sceneTask.getExecutorProperty());
                                            actionItem.setFunctionData(functionData);
                                        }

                                    }
                                }
                            }
                            actionItem.setDeviceBean(deviceBean);
                            editItems.add(actionItem);
                        }
                    }
                }

                resultSuccess(LightingSceneCreatePresenter.WHAT_GET_DETAIL_SUC, new Object());

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultSuccess(LightingSceneCreatePresenter.WHAT_GET_DETAIL_FAIL, new Object());
            }
        });
    }

    public void deleteScene(String sceneId) {
        TuyaHomeSdk.getSceneManagerInstance().deleteLightingScene(SceneUtil.getHomeId(), sceneId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_LIGHTING_DELETE_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // ScheduleChangeModel goes on the SDK event bus before the presenter hears of the
                // deletion.
                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
                resultSuccess(LightingSceneCreatePresenter.WHAT_LIGHTING_DELETE_SUC, sceneId);
            }
        });
    }

    public void checkBind(String sceneId) {
        // The Boolean result goes straight to the presenter, and errors are reported with the
        // delete-failure code.
        TuyaHomeSdk.getSceneManagerInstance().lightingSceneBindSchedule(SceneUtil.getHomeId(), sceneId, new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onBindResult((Boolean) result);
            }

            public void onBindResult(Boolean flag) {
                resultSuccess(LightingSceneCreatePresenter.WHAT_CHECKBIND_SUC, flag);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(LightingSceneCreatePresenter.WHAT_LIGHTING_DELETE_FAIL, errorCode, errorMessage);
            }
        });
    }


    @Override
    public void onDestroy() {

    }
}

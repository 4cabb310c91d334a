/*
 * Drives the screen that creates or edits a lighting scene, holding the scene being built in
 * sceneBean and turning view actions into requests on LightingSceneCreateModel. The model is given
 * mHandler, and the results it sends back are messages whose what codes are the WHAT_ constants,
 * so handleMessage is where those results reach the view. Preview picks posted on the SDK event
 * bus arrive in onEvent, which turns the chosen group or device plus a situation or function into
 * a SceneTask, merges it into the scene's actions and previews just that task. In edit mode the
 * room list must load first, and only its success triggers the detail request.
 */
package com.tuya.smart.scene.lighting.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.scene.LightingScenePreviewBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.lighting.bean.LightingActionItem;
import com.tuya.smart.scene.lighting.bean.RoomCheckBean;
import com.tuya.smart.scene.base.event.LightingPreviewEvent;
import com.tuya.smart.scene.base.event.model.LightingPreviewModel;
import com.tuya.smart.scene.lighting.model.LightingSceneCreateModel;
import com.tuya.smart.scene.lighting.view.ILightingSceneCreateView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEventSender;

public class LightingSceneCreatePresenter extends BasePresenter implements LightingPreviewEvent {


    /**
     * Message codes the handler switches on; they are hex literals, so the values run 1 to 9, jump
     * to 16 at 0x10, and continue through 20 at 0x14, keeping every code distinct.
     */
    public static final int WHAT_FUNCTION_LIST_SUC = 0x01;
    public static final int WHAT_FUNCTION_LIST_FAIL = 0x02;
    public static final int WHAT_CREATE_SCENE_SUC = 0x03;
    public static final int WHAT_CREATE_SCENE_FAIL = 0x04;
    public static final int WHAT_GET_DETAIL_SUC = 0x05;
    public static final int WHAT_GET_DETAIL_FAIL = 0x06;
    public static final int WHAT_PREVIEW_FAIL = 0x07;
    public static final int WHAT_LIGHTING_DELETE_FAIL = 0x08;
    public static final int WHAT_LIGHTING_DELETE_SUC = 0x09;
    public static final int WHAT_CHECKBIND_SUC = 0x10;


    public static final int WHAT_FILL_ROOM_BEAN_SUC = 0x11;
    public static final int WHAT_FILL_ROOM_BEAN_FAIL = 0x12;

    public static final int WHAT_LIGHTING_BRIGHT_PREVIEW_FAIL = 0x13;
    public static final int WHAT_LIGHTING_BRIGHT_PREVIEW_SUC = 0x14;


    private Activity activity;
    private ILightingSceneCreateView view;
    private LightingSceneCreateModel model;
    /**
     * Scene under construction or edit, read from SceneDataModelManager in the constructor and
     * re-read once detail loads; every task, name, icon and region change is written into this
     * bean.
     */
    private SmartSceneBean sceneBean;
    /**
     * Set only by isOperate and read only by needShowBackDialog.
     */
    private boolean hasOperated;
    private boolean editMode;

    /**
     * Preview type codes written into LightingScenePreviewBean: 1 when one device is previewed, 2
     * when the whole action list is previewed, 3 when a group is previewed.
     */
    public static final int SCENE_LIGHTING_DEVICE_TYPE = 1;
    public static final int SCENE_LIGHTING_DEVICES_TYPE = 2;
    public static final int SCENE_LIGHTING_DEVICEGROUP_TYPE = 3;

    public LightingSceneCreatePresenter(Activity activity, ILightingSceneCreateView view) {
        this.activity = activity;
        this.view = view;
        // Registration lets onEvent receive LightingPreviewModel posts; onDestroy undoes it, and
        // without that the bus would go on delivering to this presenter after its screen is gone.
        TuyaSdk.getEventBus().register(this);
        this.model = new LightingSceneCreateModel(activity, mHandler);
        // In edit mode the full-page loader stays up until the detail request answers with
        // WHAT_GET_DETAIL_SUC or WHAT_GET_DETAIL_FAIL, or the room list fails.
        editMode = this.activity.getIntent().getBooleanExtra("isEdit", false);

        // Read before the edit check because showEditView needs its name, icon and region; in
        // create mode whatever bean the manager holds is the one tasks are added to.
        sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (editMode) {
            ProgressUtils.showLoadingViewFullPage(activity);
            view.showEditView(sceneBean.getName(), sceneBean.getClickIcon(), sceneBean.getParentRegionId());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_FUNCTION_LIST_SUC:
                view.showFunctions(model.getSituationBeans(), model.getFunctionListBeans());
                break;
            case WHAT_FUNCTION_LIST_FAIL:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.error);
                view.hideLoading();
                break;
            case WHAT_CREATE_SCENE_SUC:
                // The result's obj is cast to String and sent with the lighting scene event, and
                // the home route opens with the tab extra set to the scene tab.
                Result createSceneResult = (Result) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putString("tab", "ty_scene");
                UrlRouter.execute(UrlRouter.makeBuilder(activity, "home", bundle));
                SceneEventSender.sendLightingScene((String) createSceneResult.obj);
                DeviceEventSender.sendUIUpdateRequest();

                // Only the toast wording depends on editMode: a save message when editing, an add
                // message when creating.
                if (editMode) {
                    ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.save_success);
                } else {
                    ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.ty_schedule_add_success);

                }
                break;
            case WHAT_CREATE_SCENE_FAIL:
                Result createSceneResultFail = (Result) msg.obj;
                ToastUtil.shortToast(activity, createSceneResultFail.error);
                break;
            case WHAT_GET_DETAIL_SUC:
                ProgressUtils.hideLoadingViewFullPage();
                // Re-read so that later saves, deletes and previews work on the bean the manager
                // holds after detail has loaded, not the one read in the constructor.
                sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
                view.showDeviceItem(model.getEditItems());
                break;
            case WHAT_GET_DETAIL_FAIL:
                ProgressUtils.hideLoadingViewFullPage();
                break;
            case WHAT_PREVIEW_FAIL:
                Result previewFailResult = (Result) msg.obj;
                ToastUtil.shortToast(activity, previewFailResult.error);
                break;
            case WHAT_LIGHTING_DELETE_FAIL:
                Result deleteFailResult = (Result) msg.obj;
                ToastUtil.shortToast(activity, deleteFailResult.error);
                break;
            case WHAT_LIGHTING_DELETE_SUC:
                // The scene list opens on the room of the deleted scene.
                SceneEventSender.sendLightingScene(sceneBean.getParentRegionId());
                DeviceEventSender.sendUIUpdateRequest();
                view.sucFinishView();
                break;
            case WHAT_CHECKBIND_SUC:
                Result checkBindResult = (Result) msg.obj;
                boolean isBind = (boolean) checkBindResult.obj;
                if (isBind) {
                    view.showBindDialog();
                } else {
                    view.showUnBindDialog();
                }
                break;
            case WHAT_FILL_ROOM_BEAN_SUC:
                view.updateRoomList(model.getRoomCheckBeans());
                // The room check button is hidden when the model reports that no room is checked
                // by default.
                if (!model.isDefaultChecked()) {
                    view.hideRoomCheckButton();
                }
                if (editMode) {
                    // Detail is requested only here, after the room list succeeded; if the room
                    // list fails, detail is never requested and the case below only hides the
                    // loader.
                    model.requestDetail(sceneBean.getCode());
                }
                break;
            case WHAT_FILL_ROOM_BEAN_FAIL:
                if (editMode) {
                    ProgressUtils.hideLoadingViewFullPage();
                }
                break;
            case WHAT_LIGHTING_BRIGHT_PREVIEW_SUC:
                view.updateTasks();
                break;
            case WHAT_LIGHTING_BRIGHT_PREVIEW_FAIL:
                Result failResult = (Result) msg.obj;
                ToastUtil.shortToast(activity, failResult.error);
                break;
        }
        // Every message, including codes no case matches, is also passed to the base handler,
        // whose return value becomes this method's result.
        return super.handleMessage(msg);
    }

    public void getRoomBean() {
        model.requestRoomBeans();
    }

    public void requestFunctionList(DeviceBean dp) {
        model.requestFunctionList(dp);
    }

    public void requestFunctionListByGroup(GroupBean dp) {
        model.requestFunctionListByGroup(dp);
    }

    public void requestSituationList() {
        model.requestSitautionList();
    }

    public void previewScene(LightingScenePreviewBean bean) {
        model.previewScene(bean);
    }

    /**
     * Previews the whole current action list as a multi-device preview of type 2 in the given
     * room, falling back to the scene's own region when roomId is null or empty.
     */
    public void previewSceneArea(String roomId) {
        LightingScenePreviewBean bean = new LightingScenePreviewBean();

        if (TextUtils.isEmpty(roomId)) {
            roomId = sceneBean.getParentRegionId();
        }

        bean.setActions(sceneBean.getActions());
        bean.setParentRegionId(roomId);
        bean.setType(SCENE_LIGHTING_DEVICES_TYPE);

        model.previewScene(bean);
    }

    /**
     * An empty or null parentRegionId keeps the region already on the scene instead of clearing
     * it; the name, icon and actions set earlier all go out with this one call.
     */
    public void saveScene(String sceneName, String parentRegionId) {
        sceneBean.setName(sceneName);
        if (!TextUtils.isEmpty(parentRegionId)) {
            sceneBean.setParentRegionId(parentRegionId);
        }
        model.saveScene(SceneUtil.getHomeId(), sceneBean);
    }

    /**
     * Only updates the bean; the icon reaches the server with the next saveScene.
     */
    public void saveIcon(String iconName) {
        sceneBean.setIcon(iconName);
    }

    /**
     * Replaces any action with the same non-empty entity id and appends the new task at the end.
     * Example: actions [A with id 1, B with id 2] plus a new task with id 1 become [B, new task].
     * With an empty entity id nothing is removed, so such tasks accumulate.
     */
    public void saveTask(SceneTask task) {
        List<SceneTask> tasks = sceneBean.getActions();
        if (tasks == null) {
            tasks = new ArrayList<>();
        }

        // Loops over a copy so removing from tasks does not break the iteration with a
        // ConcurrentModificationException.
        List<SceneTask> tempTasks = new ArrayList<>(tasks);
        for (SceneTask mTask : tempTasks) {
            if (TextUtils.equals(mTask.getEntityId(), task.getEntityId()) && !TextUtils.isEmpty(task.getEntityId())) {
                tasks.remove(mTask);
            }
        }
        tasks.add(task);
        // Needed when the scene had no action list, since the list was then created locally and is
        // not yet on the bean.
        sceneBean.setActions(tasks);

        view.notifyButton();
    }

    public void checkBind() {
        model.checkBind(sceneBean.getCode());
    }

    public void deleteScene() {
        model.deleteScene(sceneBean.getCode());
    }

    /**
     * Removes every action whose entity id equals taskId, iterating a copy for the same reason as
     * saveTask, then refreshes the button state.
     */
    public void rmTask(String taskId) {
        List<SceneTask> tasks = sceneBean.getActions();
        List<SceneTask> tempTasks = new ArrayList<>(tasks);
        for (SceneTask mTask : tempTasks) {
            if (TextUtils.equals(mTask.getEntityId(), taskId)) {
                sceneBean.getActions().remove(mTask);
            }
        }
        view.notifyButton();
    }


    /**
     * Empties the action list in place; a null scene or a null list is left as it is.
     */
    public void rmAllTasks() {
        if (sceneBean != null) {
            if (sceneBean.getActions() != null) {
                sceneBean.getActions().clear();
            }
        }
    }

    /**
     * Converts view items into SceneTasks and merges each into the scene's actions with the same
     * replace-by-entity-id rule as saveTask. A group item is used ahead of a device item, and
     * items with neither function data nor situation data produce no task at all.
     */
    public void updateTasks(String regionId, List<LightingActionItem> tasks) {
        List<SceneTask> mTempTasks = new ArrayList<>();

        List<LightingActionItem> mTasks = new ArrayList<>(tasks);
        for (LightingActionItem item : mTasks) {
            SceneTask mSenceTask = new SceneTask();

            if (item.getGroupBean() != null) {
                mSenceTask.setEntityId(String.valueOf(item.getGroupBean().getId()));
                mSenceTask.setEntityName(item.getGroupBean().getName());
                mSenceTask.setActionExecutor("lightGroup");

            } else {
                mSenceTask.setEntityId(item.getDeviceBean().getDevId());
                mSenceTask.setEntityName(item.getDeviceBean().getName());
                mSenceTask.setActionExecutor("lightDevice");

            }

            // Function data supplies both property maps, and the target region id is added to its
            // extra map.
            if (item.getFunctionData() != null) {

                FunctionData functionData = item.getFunctionData();
                mSenceTask.setExecutorProperty(functionData.getExecutorProperty());
                mSenceTask.setExtraProperty(functionData.getExtraProperty());
                mSenceTask.getExtraProperty().put("parentRegionId", regionId);
                mTempTasks.add(mSenceTask);

            } else if (item.getSituationDataBean() != null) {
                // A situation is stored as a light switched on in scene mode carrying the
                // situation's scene data, with its id, name, background and region kept in the
                // extra map.
                SituationDataBean situationDataBean = item.getSituationDataBean();
                Map<String, Object> executorProperty = new HashMap<>();
                Map<String, Object> extraProperty = new HashMap<>();
                executorProperty.put("switch_led", true);
                executorProperty.put("work_mode", "scene");
                executorProperty.put("scene_data", situationDataBean.getSceneData());

                mSenceTask.setExecutorProperty(executorProperty);
                extraProperty.put("sceneId", situationDataBean.getId());
                extraProperty.put("parentRegionId", regionId);
                extraProperty.put("selectCellBackground", situationDataBean.getSelectCellBackground());
                extraProperty.put("sceneName", situationDataBean.getName());
                mSenceTask.setExtraProperty(extraProperty);

                mTempTasks.add(mSenceTask);
            }
        }

        // Re-reads the actions on each pass because the first pass may have installed a new list
        // when the scene had none.
        for (SceneTask mTask : mTempTasks) {
            List<SceneTask> mSenceList = sceneBean.getActions();
            if (mSenceList == null) {
                mSenceList = new ArrayList<>();
            }

            List<SceneTask> mtList = new ArrayList<>(mSenceList);
            for (SceneTask t : mtList) {
                if (TextUtils.equals(t.getEntityId(), mTask.getEntityId()) && !TextUtils.isEmpty(mTask.getEntityId())) {
                    mSenceList.remove(t);
                }
            }
            mSenceList.add(mTask);
            sceneBean.setActions(mSenceList);
        }
        view.notifyButton();
    }

    /**
     * Previews the whole action list with newBri as origin percent and newTemp as target percent,
     * in the room the view reports or, when that is empty, the scene's own region.
     */
    public void lightingSceneBrightPreview(int newBri, int newTemp) {
        String regionId = view.getRoomId();

        LightingScenePreviewBean bean = new LightingScenePreviewBean();
        if (TextUtils.isEmpty(regionId)) {
            regionId = sceneBean.getParentRegionId();
        }

        bean.setActions(sceneBean.getActions());
        bean.setParentRegionId(regionId);
        bean.setOriginPercent(newBri);
        bean.setTargetPercent(newTemp);
        bean.setType(SCENE_LIGHTING_DEVICES_TYPE);

        model.lightingSceneBrightPreview(bean);
    }


    /**
     * Builds one item per group and per device of the room, groups added first, then sorts
     * ascending by display order. Collections.sort is stable, so equal orders keep groups ahead of
     * devices: group 3, device 1, device 3 sorts to device 1, group 3, device 3. Returns an empty
     * list when the room has neither list.
     */
    public List<LightingActionItem> getLightingActions(RoomCheckBean bean) {
        List<LightingActionItem> mList = new ArrayList<>();
        if (bean.getRoomBean().getDeviceList() != null || bean.getRoomBean().getGroupList() != null) {

            List<DeviceBean> tempList = bean.getRoomBean().getDeviceList();
            if (bean.getRoomBean().getGroupList() != null) {
                for (GroupBean g : bean.getRoomBean().getGroupList()) {
                    LightingActionItem item = new LightingActionItem();
                    item.setDisplayOrder(g.getDisplayOrder());
                    item.setGroupBean(g);
                    mList.add(item);
                }
            }
            if (tempList != null) {
                for (DeviceBean d : tempList) {
                    LightingActionItem item = new LightingActionItem();
                    item.setDisplayOrder(d.getDisplayOrder());
                    item.setDeviceBean(d);
                    mList.add(item);
                }
            }
            Collections.sort(mList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareDisplayOrder((LightingActionItem) o1, (LightingActionItem) o2);
                }

                public int compareDisplayOrder(LightingActionItem item1, LightingActionItem item2) {

                    if (item1.getDisplayOrder() > item2.getDisplayOrder()) {
                        return 1;
                    } else if (item1.getDisplayOrder() < item2.getDisplayOrder()) {
                        return -1;
                    } else
                        return 0;
                }
            });


        }

        return mList;
    }

    @Override
    public void onEvent(LightingPreviewModel lightingPreviewModel) {

        // Enabled before the selection checks, so the save button is enabled even when the view
        // has neither a group nor a device and the method returns early.
        view.enableScenesSaveBtn();

        SceneTask mSenceTask = new SceneTask();
        String regionId = view.getRoomId();
        int scenesType = SCENE_LIGHTING_DEVICE_TYPE;
        SituationDataBean situationDataBean = lightingPreviewModel.getDataBean();
        GroupBean groupBean = view.getGroupBean();
        DeviceBean deviceBean = view.getDeviceBean();
        // A group selection is used ahead of a device and switches the preview type from 1 to 3.
        if (groupBean != null) {
            mSenceTask.setEntityId(String.valueOf(groupBean.getId()));
            mSenceTask.setEntityName(groupBean.getName());
            mSenceTask.setActionExecutor("lightGroup");
            scenesType = SCENE_LIGHTING_DEVICEGROUP_TYPE;
        } else if (deviceBean != null) {
            mSenceTask.setEntityId(deviceBean.getDevId());
            mSenceTask.setEntityName(deviceBean.getName());
            mSenceTask.setActionExecutor("lightDevice");
        } else {
            return;
        }

        // Situation data is used ahead of function data when both are present; with neither, the
        // task keeps only its entity fields and is still saved and previewed.
        if (situationDataBean != null) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> extraMap = new HashMap<>();
            map.put("switch_led", true);
            map.put("work_mode", "scene");
            map.put("scene_data", situationDataBean.getSceneData());

            mSenceTask.setExecutorProperty(map);
            extraMap.put("sceneId", situationDataBean.getId());
            extraMap.put("parentRegionId", regionId);
            extraMap.put("selectCellBackground", situationDataBean.getSelectCellBackground());
            extraMap.put("sceneName", situationDataBean.getName());
            mSenceTask.setExtraProperty(extraMap);

        } else if (lightingPreviewModel.getFunctionData() != null) {
            FunctionData functionData = lightingPreviewModel.getFunctionData();

            // copy the maps so the task does not share them with the function data
            Map<String, Object> extraProperty = new HashMap<>(functionData.getExtraProperty());
            functionData.setExtraProperty(extraProperty);
            Map<String, Object> executorProperty = new HashMap<>(functionData.getExecutorProperty());
            functionData.setExecutorProperty(executorProperty);

            mSenceTask.setExecutorProperty(functionData.getExecutorProperty());
            mSenceTask.setExtraProperty(functionData.getExtraProperty());
            mSenceTask.getExtraProperty().put("parentRegionId", regionId);

        }

        // Saving merges the task into the scene first; the preview that follows is built from a
        // one-item list, so only this light is previewed, not the whole scene.
        saveTask(mSenceTask);
        List<SceneTask> tasks = new ArrayList<>();

        tasks.add(mSenceTask);
        LightingScenePreviewBean bean = new LightingScenePreviewBean();
        bean.setActions(tasks);
        bean.setParentRegionId(regionId);
        bean.setType(scenesType);
        model.previewScene(bean);
    }

    /**
     * True only when editing and isOperate has been called at least once since construction.
     */
    public boolean needShowBackDialog() {
        return editMode && hasOperated;
    }

    public void isOperate() {
        hasOperated = true;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in the constructor before the base class tears down.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}

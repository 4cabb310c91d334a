/*
 * Drives the lighting-scene create and edit screen. The model runs the requests and reports each
 * outcome as a WHAT_ code to the presenter's handler, and handleMessage turns each code into view
 * updates, toasts or follow-up requests. The shared state is sceneBean, the current edit bean
 * taken from SceneDataModelManager: saveTask, rmTask, saveIcon and saveScene change its actions,
 * name, icon and region before it is saved. Preview events from the event bus become a one-task
 * preview request built in onEvent. In edit mode the order matters: the room list loads first, and
 * only its success handler asks for the scene detail.
 */
package com.tuya.smart.scene.main.presenter;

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
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.LightingPreviewEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.model.LightingPreviewModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.model.LightingSceneCreateModel;
import com.tuya.smart.scene.main.view.ILightingSceneCreateView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEventSender;

public class LightingSceneCreatePresenter extends BasePresenter implements LightingPreviewEvent {

    private Activity activity;
    private ILightingSceneCreateView view;
    /**
     * Built with mHandler, so the model's results reach handleMessage on this presenter.
     */
    private LightingSceneCreateModel model;

    /**
     * Read once in the constructor and never changed afterwards.
     */
    private boolean isEdit;
    /**
     * The scene being built or edited; the action and save methods change it in place.
     */
    private SmartSceneBean sceneBean;

    /**
     * Message codes shared by the model and handleMessage; the values jump from 9 to 16, so a new
     * code must not reuse an existing number.
     */
    public static final int WHAT_FUNCTION_LIST_SUC = 1;
    public static final int WHAT_FUNCTION_LIST_FAIL = 2;
    public static final int WHAT_CREATE_SCENE_SUC = 3;
    public static final int WHAT_CREATE_SCENE_FAIL = 4;
    public static final int WHAT_GET_DETAIL_SUC = 5;
    public static final int WHAT_GET_DETAIL_FAIL = 6;
    public static final int WHAT_PREVIEW_FAIL = 7;
    public static final int WHAT_LIGHTING_DELETE_FAIL = 8;
    public static final int WHAT_LIGHTING_DELETE_SUC = 9;
    public static final int WHAT_CHECKBIND_SUC = 16;
    public static final int WHAT_FILL_ROOM_BEAN_SUC = 17;
    public static final int WHAT_FILL_ROOM_BEAN_FAIL = 18;
    /**
     * Set by isOperate and never cleared; only needShowBackDialog reads it.
     */
    private boolean hasOperated;

    public LightingSceneCreatePresenter(Activity activity, ILightingSceneCreateView view) {
        this.activity = activity;
        this.view = view;
        // Registering is what lets onEvent receive preview models; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
        model = new LightingSceneCreateModel(activity, mHandler);

        // Edit mode comes from the "isEdit" intent extra. In edit mode the current edit bean must
        // be set, because its name, icon and region are read at once. The full-page loading view
        // shown here is hidden only by WHAT_GET_DETAIL_SUC, WHAT_GET_DETAIL_FAIL or
        // WHAT_FILL_ROOM_BEAN_FAIL.
        isEdit = this.activity.getIntent().getBooleanExtra("isEdit", false);
        // Read in both modes: saveTask, saveScene and previewSceneArea dereference sceneBean with
        // no null check, so the manager must already hold a bean in create mode too.
        sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (isEdit) {
            ProgressUtils.showLoadingViewFullPage(this.activity);
            view.showEditView(sceneBean.getName(), sceneBean.getClickIcon(), sceneBean.getParentRegionId());
        }
    }

    public void isOperate(){
        hasOperated = true;
    }

    /**
     * True only when editing an existing scene after something was changed; in create mode it is
     * always false.
     */
    public boolean needShowBackDialog(){
        if (isEdit && hasOperated){
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_FUNCTION_LIST_SUC:
                // Both lists are read from the model, which has filled them before it posted this
                // code.
                view.showFunctions(model.getSituationBeans(), model.getFunctionListBeans());
                break;
            case WHAT_FUNCTION_LIST_FAIL:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.error);
                view.hideLoading();
                break;

            case WHAT_CREATE_SCENE_SUC:
                // The result's obj is cast to String and broadcast as the changed lighting scene,
                // then a general UI refresh is requested.
                Result result1 = (Result) msg.obj;

                Bundle bundle = new Bundle();
                bundle.putString("tab", "ty_scene");
                // Opens the home route with its tab set to "ty_scene" before the toast; the toast
                // text depends on whether this was an edit or a new scene.
                UrlRouter.execute(UrlRouter.makeBuilder(activity, "home", bundle));
                SceneEventSender.sendLightingScene((String) result1.obj);
                DeviceEventSender.sendUIUpdateRequest();
                if (isEdit) {
                    ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.save_success);
                } else {
                    ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.ty_schedule_add_success);
                }

                break;
            case WHAT_CREATE_SCENE_FAIL:
                Result result2 = (Result) msg.obj;
                ToastUtil.shortToast(activity, result2.error);
                break;
            case WHAT_GET_DETAIL_SUC:
                // Re-reads the manager's current edit bean so that later saves act on the bean the
                // manager holds after the detail load.
                ProgressUtils.hideLoadingViewFullPage();
                sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
                view.showDeviceItem(model.getEditItems());
                break;
            case WHAT_GET_DETAIL_FAIL:
                ProgressUtils.hideLoadingViewFullPage();
                break;
            case WHAT_PREVIEW_FAIL:
                Result result3 = (Result) msg.obj;
                ToastUtil.shortToast(activity, result3.error);
                break;
            case WHAT_LIGHTING_DELETE_FAIL:
                Result result4 = (Result) msg.obj;
                ToastUtil.shortToast(activity, result4.error);
                break;
            case WHAT_LIGHTING_DELETE_SUC:
                Result result5 = (Result) msg.obj;
                SceneEventSender.sendLightingScene((String) result5.obj);
                DeviceEventSender.sendUIUpdateRequest();

                view.sucFinishView();
                break;
            case WHAT_CHECKBIND_SUC:
                Result result6 = (Result) msg.obj;

                // The result's obj is unboxed as a Boolean: true shows the bound dialog and false
                // shows the unbound one.
                Boolean isBinded = (Boolean) result6.obj;
                if (isBinded) {
                    view.showBindDialog();
                } else {
                    view.showUnBindDialog();
                }
                break;
            case WHAT_FILL_ROOM_BEAN_SUC:
                view.updateRoomList(model.getRoomCheckBeans());
                // The room check button stays visible only when the model reports a default
                // selection.
                if (!model.isDefaultChecked()){
                    view.hideRoomCheckButton();
                }
                // In edit mode the detail request is chained here, so the full-page loader from
                // the constructor stays up until the detail arrives. If loading the rooms fails,
                // the next case hides the loader.
                if (isEdit) {
                    model.requestDetail(sceneBean.getCode());
                }
                break;
            case WHAT_FILL_ROOM_BEAN_FAIL:
                if (isEdit) {
                    ProgressUtils.hideLoadingViewFullPage();
                }
                break;
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    public void getRoomBean() {
        model.requestRoomBeans();
    }

    public void requestFunctionList(DeviceBean deviceBean) {
        model.requestFunctionList(deviceBean);
    }

    public void requestSituationList() {
        model.requestSitautionList();
    }

    public void previewScene(LightingScenePreviewBean bean) {
        model.previewScene(bean);
    }

    /**
     * An empty id falls back to the bean's own region, so previewSceneArea("") previews all
     * current actions in the region saved on the scene. This request uses type 2; the
     * single-device preview in onEvent uses type 1.
     */
    public void previewSceneArea(String newParentRegionId){
        LightingScenePreviewBean scenePreviewBean = new LightingScenePreviewBean();
        String changedParentRegionId = newParentRegionId;
        if (TextUtils.isEmpty(newParentRegionId)){
            changedParentRegionId = sceneBean.getParentRegionId();
        }

        scenePreviewBean.setActions(sceneBean.getActions());
        scenePreviewBean.setParentRegionId(changedParentRegionId);
        scenePreviewBean.setType(2);
        model.previewScene(scenePreviewBean);
    }

    /**
     * The name is always overwritten, while an empty id keeps the existing region. The save uses
     * the current home id.
     */
    public void saveScene(String name, String id) {
        sceneBean.setName(name);
        if (!TextUtils.isEmpty(id)) {
            sceneBean.setParentRegionId(id);
        }
        model.saveScene(SceneUtil.getHomeId(), sceneBean);
    }

    /**
     * Changes only the in-memory bean; the icon is stored on the next saveScene.
     */
    public void saveIcon(String iconUrl) {
        sceneBean.setIcon(iconUrl);
    }

    /**
     * Keeps at most one action per non-empty entity id. With actions [A(dev1), B(dev2)], saving
     * C(dev1) gives [B, C], so the replaced action moves to the end. A task with an empty entity
     * id removes nothing and is simply appended.
     */
    public void saveTask(SceneTask task) {
        List<SceneTask> tasks = sceneBean.getActions();
        // A null action list is replaced by a new list, which setActions attaches to the bean
        // below.
        if (tasks == null) {
            tasks = new ArrayList<>();
        }

        // The loop runs over a copy because removing from the list being iterated would throw
        // ConcurrentModificationException.
        List<SceneTask> copyList = new ArrayList<>(tasks);
        for (SceneTask task1 : copyList) {
            if (TextUtils.equals(task1.getEntityId(), task.getEntityId())) {//deviceId相同 先删除原来的操作
                if (!TextUtils.isEmpty(task.getEntityId())) {//deviceId存在
                    tasks.remove(task1);
                }
            }

        }
        tasks.add(task);
        sceneBean.setActions(tasks);
        view.notifyButton();
    }

    /**
     * Removes every action whose entity id equals deviceId, iterating a copy for the same reason
     * as saveTask. The bean's action list must not be null here, since copying a null list throws.
     */
    public void rmTask(String deviceId) {
        List<SceneTask> copyList = new ArrayList<>(sceneBean.getActions());
        for (SceneTask task : copyList) {
            if (TextUtils.equals(task.getEntityId(), deviceId)) {
                sceneBean.getActions().remove(task);
            }
        }

        view.notifyButton();
    }

    public void checkBind() {
        model.checkBind(sceneBean.getCode());
    }

    public void deleteScene() {
        model.deleteScene(sceneBean.getCode());
    }

    /**
     * Clears the list in place and, unlike saveTask and rmTask, does not call notifyButton.
     */
    public void rmAllTasks() {
        if (sceneBean != null && sceneBean.getActions() != null) {
            sceneBean.getActions().clear();
        }
    }

    @Override
    public void onEvent(LightingPreviewModel previewModel) {
        // The save button is enabled before the device check, so it is enabled even when no
        // preview is sent.
        view.enableScenesSaveBtn();

        SituationDataBean situationDataBean = previewModel.getDataBean();

        // The view's room id is written into the task's extra properties and also into the preview
        // bean's region.
        String parentRegionId = view.getRoomId();

        SceneTask task = new SceneTask();
        DeviceBean deviceBean = view.getDeviceBean();
        // Without a selected device nothing is previewed. If the event carries neither situation
        // nor function data, the task is sent with only its id, name and executor.
        if (deviceBean != null) {
            task.setEntityId(deviceBean.getDevId());
            task.setEntityName(deviceBean.getName());
            task.setActionExecutor("lightDevice");
            if (situationDataBean != null) {//普通情景
                //data
                Map<String, Object> data = new HashMap<>();
                // A situation preview always sets switch_led to true and work_mode to "scene", and
                // records the situation's id, name and background alongside the region.
                Map<String, Object> extroInfo = new HashMap<>();

                data.put("switch_led", true);
                data.put("work_mode", "scene");
                data.put("scene_data", situationDataBean.getSceneData());

                task.setExecutorProperty(data);

                extroInfo.put("sceneId", situationDataBean.getId());
                extroInfo.put("parentRegionId", parentRegionId);
                extroInfo.put("selectCellBackground", situationDataBean.getSelectCellBackground());
                extroInfo.put("sceneName", situationDataBean.getName());

                task.setExtraProperty(extroInfo);

            } else if (previewModel.getFunctionData() != null) {//自定义
                FunctionData functionData = previewModel.getFunctionData();
                functionData.setName(functionData.getName());
                // Both maps are copied into new HashMaps before parentRegionId is added, so the
                // maps the function data held before are left unchanged. The task and the function
                // data then share the new copies.
                Map<String, Object> extraInfo = new HashMap<>(functionData.getExtraProperty());
                functionData.setExtraProperty(extraInfo);
                Map<String, Object> executorInfo = new HashMap<>(functionData.getExecutorProperty());
                functionData.setExecutorProperty(executorInfo);
                task.setExecutorProperty(functionData.getExecutorProperty());
                task.setExtraProperty(functionData.getExtraProperty());
                task.getExtraProperty().put("parentRegionId", parentRegionId);
            }

            // The preview holds only this one task, not the scene's other actions.
            List<SceneTask> list = new ArrayList<>();
            list.add(task);
            LightingScenePreviewBean scenePreviewBean = new LightingScenePreviewBean();
            scenePreviewBean.setActions(list);
            scenePreviewBean.setParentRegionId(parentRegionId);
            scenePreviewBean.setType(1);
            model.previewScene(scenePreviewBean);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus before the base teardown so no further preview events
        // reach onEvent.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}

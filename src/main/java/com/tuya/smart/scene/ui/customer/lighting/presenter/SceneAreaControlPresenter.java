/*
 * Handles user actions on lighting scenes for an area view: turning a scene on or off, running it,
 * opening it for editing and changing its brightness and temperature. Running from a scene bean
 * and editing first look up the scene's room in the shared SceneDataModelManager. If that room has
 * neither devices nor groups, or has only devices without light adjustment and no groups, the user
 * is asked to delete the scene instead. Execution and deletion go through the Tuya home SDK with
 * the current home id from SceneUtil, errors show as toasts, and brightness results are reported
 * back through ISceneAreaControlView.
 */
package com.tuya.smart.scene.ui.customer.lighting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.scene.presenter.TuyaHomeSceneManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.lighting.activity.LightingSceneCreateActivity;
import com.tuya.smart.scene.ui.customer.lighting.view.ISceneAreaControlView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;

public class SceneAreaControlPresenter extends BasePresenter {
    private ISceneAreaControlView view;
    private Context mContext;

    public SceneAreaControlPresenter(Context context, ISceneAreaControlView view) {
        this.view = view;
        this.mContext = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * Both on and off run the same scene code with no region, so the room check is skipped and the
     * scene executes directly.
     */
    public void offClick(String id) {
        executeSceneByCode(id);
    }

    public void onClick(String id) {
        executeSceneByCode(id);
    }

    /**
     * Passing the scene's parent region makes the room check below apply before execution.
     */
    public void executeLightingScene(SmartSceneBean bean) {
        dispatchSceneByRegion(bean.getCode(), bean.getParentRegionId());
    }

    /**
     * 通过 ID 执行场景
     */
    private void executeSceneByCode(String id) {
        dispatchSceneByRegion(id, null);
    }

    /**
     * 根据房间来判断执行场景还是提示删除
     */
    private void dispatchSceneByRegion(String id, String regionId) {
        // 从房间
        if (!TextUtils.isEmpty(regionId)) {
            // A region id with no cached RoomSceneBean falls through to plain execution.
            RoomSceneBean roomSceneBean = SceneDataModelManager.getInstance().getRoomSceneBean(regionId);
            if (roomSceneBean != null) {
                RoomBean roomBean = roomSceneBean.getRoomBean();
                if (roomBean != null && roomBean.getDeviceList().isEmpty() && roomBean.getGroupList().isEmpty()) {
                    confirmDeleteScene(id);
                } else {
                    // 如果房间有设备，则执行场景
                    if (roomBean != null && (!roomBean.getDeviceList().isEmpty() || !roomBean.getGroupList().isEmpty())) {
                        boolean isResult = false;
                        // 循环找规格集合中是否存在调节 api
                        for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                            // isResult ends true as soon as any device supports light adjustment;
                            // with an empty device list it stays false.
                            isResult = SceneUtil.isSupporLight(deviceBean);
                            if (isResult) {
                                break;
                            }
                        }
                        // Example: a room with two devices, neither adjustable, and no groups
                        // prompts deletion; the same room with one group still executes.
                        if (!isResult && roomBean.getGroupList().isEmpty()) {
                            // 弹窗确认删除
                            confirmDeleteScene(id);
                            return;
                        }
                        executeSceneById(id);

                    } else {
                        // Reached only when the room bean is null, because the empty room was
                        // handled above; the scene then runs without further checks.
                        executeSceneById(id);
                    }
                }

            } else {
                executeSceneById(id);
            }
        }
        // 无房间
        else {
            executeSceneById(id);

        }
    }

    private void executeSceneById(String id) {
        // On success, message 1 goes to the base presenter's handler; handleMessage here only
        // defers to the base class.
        TuyaHomeSdk.newSceneInstance(id).executeScene(SceneUtil.getHomeId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    public void editScene(SmartSceneBean bean) {

        RoomSceneBean roomSceneBean = SceneDataModelManager
                .getInstance()
                .getRoomSceneBean(bean.getParentRegionId());
        RoomBean roomBean = roomSceneBean == null ? null : roomSceneBean.getRoomBean();
        // 如果房间内设备都被删除了，则提示用户删除场景
        if (roomBean == null || roomBean.getDeviceList().isEmpty() && roomBean.getGroupList().isEmpty()) {

            // Because && binds before ||, this covers both a missing room and a room with neither
            // devices nor groups; unlike the run path, a missing room leads to a delete prompt.
            confirmDeleteScene(bean.getCode());
            return;
        }
        boolean isResult = false;
        // 循环找规格集合中是否存在调节 api
        for (DeviceBean deviceBean : roomBean.getDeviceList()) {
            isResult = SceneUtil.isSupporLight(deviceBean);
            if (isResult) {
                break;
            }
        }
        // 如果房间设备无调节能力
        if (!isResult && roomBean.getGroupList().isEmpty()) {
            // 弹窗确认删除
            confirmDeleteScene(bean.getCode());
            return;
        }

        // 设置编辑的场景
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
        // The scene is stored on the shared manager before the create screen opens with isEdit
        // set; mContext must be an Activity or the cast throws.
        Intent intent = new Intent(mContext, LightingSceneCreateActivity.class);
        intent.putExtra("isEdit", true);
        ActivityNavigator.startActivity((Activity) mContext, intent, 0, false);
    }


    private void confirmDeleteScene(String id) {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_light_scene_delete_tips)
                , ""
                , mContext.getString(R.string.ty_confirm)
                , new FamilyThemeDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Deletion starts only after the user confirms; on success a UI update
                        // request is sent and a ScheduleChangeModel is posted so event-bus
                        // listeners can refresh.
                        TuyaHomeSdk.getSceneManagerInstance()
                                .deleteLightingScene(SceneUtil.getHomeId()
                                        , id
                                        , new IResultCallback() {
                                            @Override
                                            public void onError(String code, String error) {
                                                ToastUtil.shortToast(mContext, error);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                ToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.ty_del_scene_succ);
                                                DeviceEventSender.sendUIUpdateRequest();
                                                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
                                            }
                                        });

                    }
                });
    }

    public void lightingSceneBrightUpdate(int tagWhiteBrightness, String id, int brightness, int temperature) {
        // Brightness and temperature are sent to the server; tagWhiteBrightness is only handed
        // back to the view.
        TuyaHomeSceneManager.getInstance().lightingSceneBrightUpdate(SceneUtil.getHomeId()
                , id
                , brightness
                , temperature
                , new ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        handleResult(result);
                    }

                    private void handleResult(Boolean result) {
                        // A true result leaves the view as it is; false, like an error, makes the
                        // view update its progress with the tag and the requested brightness.
                        if (!result) {
                            view.updateLightingProgress(tagWhiteBrightness, brightness);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        view.updateLightingProgress(tagWhiteBrightness, brightness);
                        ToastUtil.shortToast(mContext, errorMessage);
                    }
                });
    }
}

/*
 * Runs, edits or offers to delete lighting scenes, choosing by whether the scene's room still has
 * a device that supports light. runSceneInArea and editScene look up the room through
 * SceneDataModelManager and scan its devices with SceneUtil.isSupporLight. Execution and deletion
 * are scene-manager calls under the current home id. The view passed to the constructor is not
 * kept.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.activity.LightingSceneCreateActivity;
import com.tuya.smart.scene.main.view.ISceneAreaControlView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.DeviceEventSender;
import unnamed.ActivityJumper;

public class SceneAreaControlPresenter extends BasePresenter {

    /**
     * Used for toasts and dialogs, and cast to Activity in editScene, so it must be an Activity
     * whenever editScene is called.
     */
    private Context context;

    public SceneAreaControlPresenter(Context context, ISceneAreaControlView view) {
        this.context = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * Like onClick, this runs with no region, so the room check is skipped and the scene is always
     * executed; the name is used as the scene id.
     */
    public void offClick(String name) {
        runScene(name);

    }

    public void onClick(String name) {
        runScene(name);
    }

    /**
     * Uses the scene code as its id and the scene's parent region for the room check.
     */
    public void executeLightingScene(SmartSceneBean smartSceneBean) {
        runSceneInArea(smartSceneBean.getCode(), smartSceneBean.getParentRegionId());
    }

    private void runScene(String name) {
        runSceneInArea(name, null);
    }

    /**
     * An empty region, a region the manager does not know, or a room bean that is null leads to
     * execution. A room with no devices, or whose devices all fail the light check, leads to the
     * delete prompt instead.
     */
    private void runSceneInArea(String name, String parentRegionId) {
        if (TextUtils.isEmpty(parentRegionId)) {//无location场景
            executeSceneById(name);
        } else {
            RoomSceneBean roomSceneBean = SceneDataModelManager.getInstance().getRoomSceneBean(parentRegionId);
            if (roomSceneBean != null) {
                RoomBean roomBean = roomSceneBean.getRoomBean();
                if (roomBean != null && roomBean.getDeviceList().isEmpty()) {
                    confirmDeleteScene(name);
                } else if (roomBean != null && !roomBean.getDeviceList().isEmpty()) {//有location场景,房间存在 判断房间支持的功能
                    boolean isSupportLight = false;
                    List<DeviceBean> deviceList = roomBean.getDeviceList();
                    // Stops at the first supporting device, so isSupportLight ends true only if
                    // some device matched. For example, [plug, bulb] with a supporting bulb gives
                    // true.
                    for (DeviceBean deviceBean : deviceList) {
                        isSupportLight = SceneUtil.isSupporLight(deviceBean);
                        if (isSupportLight) {
                            break;
                        }
                    }

                    if (isSupportLight) {
                        executeSceneById(name);
                    } else {
                        confirmDeleteScene(name);
                    }
                } else {
                    executeSceneById(name);
                }
            } else {
                executeSceneById(name);
            }
        }

    }

    private void executeSceneById(String name) {
        // On success an empty message with code 1 goes to this presenter's handler. The override
        // above only delegates, so the base class handles it.
        TuyaHomeSdk.newSceneInstance(name).executeScene(SceneUtil.getHomeId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(context, errorMsg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Unlike runSceneInArea, a missing room here leads to the delete prompt rather than going
     * ahead.
     */
    public void editScene(SmartSceneBean sceneBean) {
        RoomSceneBean roomSceneBean = SceneDataModelManager.getInstance().getRoomSceneBean(sceneBean.getParentRegionId());
        RoomBean roomBean = roomSceneBean == null ? null : roomSceneBean.getRoomBean();
        if (roomBean != null && !roomBean.getDeviceList().isEmpty()) {
            boolean isSupportLight = false;
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            for (DeviceBean deviceBean : deviceList) {
                isSupportLight = SceneUtil.isSupporLight(deviceBean);
                if (isSupportLight) {
                    break;
                }
            }
            if (isSupportLight) {
                // The edit bean is set before the activity starts because the create presenter
                // reads it in its constructor together with the isEdit extra.
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneBean);
                Intent intent = new Intent(context, LightingSceneCreateActivity.class);
                intent.putExtra("isEdit", true);
                ActivityJumper.startActivity((Activity) context, intent, 0, false);
            } else {
                confirmDeleteScene(sceneBean.getCode());
            }
        } else {
            confirmDeleteScene(sceneBean.getCode());
        }

    }

    /**
     * Nothing is deleted until the user confirms. On success it shows a toast, requests a UI
     * refresh and posts a ScheduleChangeModel on the event bus.
     */
    private void confirmDeleteScene(final String id) {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(context,
                context.getString(R.string.ty_light_scene_delete_tips),
                "", context.getString(R.string.ty_confirm),
                new FamilyThemeDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.getSceneManagerInstance().deleteLightingScene(SceneUtil.getHomeId(), id, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.shortToast(context, error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showFaimlyToast(context.getApplicationContext(), R.string.ty_del_scene_succ);
                                DeviceEventSender.sendUIUpdateRequest();
                                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
                            }
                        });
                    }
                });
    }

}

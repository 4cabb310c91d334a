/*
 * Backs the lighting-scene sort screen with reads from SceneDataModelManager and scene-manager
 * calls made under the current home id. The sort, delete and bind-check methods each start one
 * asynchronous call. On failure the message is shown as a toast, and on success the view is
 * notified.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.LightingSortBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.view.ILightingSceneSortView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LightingSceneSortPresenter extends BasePresenter {
    private Activity activity;
    private ILightingSceneSortView view;

    public LightingSceneSortPresenter(Activity activity, ILightingSceneSortView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Returns a new list holding only rooms that have at least one scene; the manager's list is
     * not changed. For example, rooms [Hall (2 scenes), Bath (0)] give [Hall].
     */
    public List<RoomSceneBean> getRoomSceneBean() {
        List<RoomSceneBean> allBeans = SceneDataModelManager.getInstance().getRoomSceneBeans();
        List<RoomSceneBean> filteredBeans = new ArrayList<>();
        for (RoomSceneBean bean : allBeans) {
            if (!bean.getSmartSceneBean().isEmpty()) {
                filteredBeans.add(bean);
            }
        }

        return filteredBeans;
    }

    /**
     * Sends the scene codes in the list's current order, so the caller must reorder the room's
     * list before calling this. The numeric room id is passed as a String.
     */
    public void sortScene(RoomSceneBean roomSceneBean) {
        List<SmartSceneBean> sceneBean = roomSceneBean.getSmartSceneBean();
        List<String> idList = new ArrayList<>();
        for (SmartSceneBean smartSceneBean : sceneBean) {
            idList.add(smartSceneBean.getCode());
        }
        TuyaHomeSdk.getSceneManagerInstance().lightingSceneSort(SceneUtil.getHomeId(), String.valueOf(roomSceneBean.getRoomBean().getRoomId()), idList, new ITuyaResultCallback<List<LightingSortBean>>() {
            @Override
            public void onSuccess(List<LightingSortBean> result) {
                handleSortResult(result);
            }

            public void handleSortResult(List<LightingSortBean> result) {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(activity, errorMessage);
            }
        });
    }

    /**
     * On success the view drops the bean, a toast confirms, and a ScheduleChangeModel on the event
     * bus tells other listeners that schedules may have changed.
     */
    public void deleteScene(final SmartSceneBean bean) {
        TuyaHomeSdk.getSceneManagerInstance().deleteLightingScene(SceneUtil.getHomeId(), bean.getCode(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(activity, error);
            }

            @Override
            public void onSuccess() {
                view.updateData(bean);
                ToastUtil.showFaimlyToast(MicroContext.getApplication(), R.string.ty_del_scene_succ);
                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
            }
        });
    }

    /**
     * A true result shows the bound dialog and false shows the unbound one; each receives the
     * scene so the view knows which one is meant.
     */
    public void checkBind(final SmartSceneBean sceneBean) {
        TuyaHomeSdk.getSceneManagerInstance().lightingSceneBindSchedule(SceneUtil.getHomeId(), sceneBean.getCode(), new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleBindResult(result);
            }

            public void handleBindResult(Boolean result) {

                if (result) {
                    view.showBindDialog(sceneBean);
                } else {
                    view.showUnBindDialog(sceneBean);
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(activity, errorMessage);
            }
        });
    }
}

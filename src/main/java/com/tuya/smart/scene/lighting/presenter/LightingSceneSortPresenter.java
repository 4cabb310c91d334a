/*
 * Backs the screen that lists lighting scenes by room, calling the home SDK's scene manager
 * directly to sort scenes, delete one and check whether one is bound to a schedule. Each call uses
 * the current home id and reports an error as a short toast with the SDK's message, while
 * successes go back to the view. A deletion also posts a ScheduleChangeModel on the SDK event bus
 * after the view is updated.
 */
package com.tuya.smart.scene.lighting.presenter;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.LightingSortBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.lighting.view.ILightingSceneSortView;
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
     * Returns a new list holding only rooms with at least one scene; the manager's own list is
     * left unchanged.
     */
    public List<RoomSceneBean> getRoomSceneBean() {
        List<RoomSceneBean> roomSceneBeanList = SceneDataModelManager.getInstance().getRoomSceneBeans();
        List<RoomSceneBean> mList = new ArrayList<>();
        for (RoomSceneBean bean : roomSceneBeanList) {
            if (!bean.getSmartSceneBean().isEmpty()) {
                mList.add(bean);
            }

        }
        return mList;
    }

    /**
     * Sends the room's scene codes in their current list order as the requested order; success is
     * ignored and only an error is shown.
     */
    public void sortScene(RoomSceneBean roomSceneBean) {
        List<SmartSceneBean> SmartSceneBeans = roomSceneBean.getSmartSceneBean();
        List<String> beans = new ArrayList<>();
        for (SmartSceneBean smartSceneBean : SmartSceneBeans) {
            beans.add(smartSceneBean.getCode());
        }

        TuyaHomeSdk.getSceneManagerInstance().lightingSceneSort(
                SceneUtil.getHomeId(),
                String.valueOf(roomSceneBean.getRoomBean().getRoomId()),
                beans,
                new ITuyaResultCallback<List<LightingSortBean>>() {
                    @Override
                    public void onSuccess(List<LightingSortBean> result) {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.shortToast(activity, errorMessage);
                    }
                });
    }


    /**
     * The bean is final so the callback can hand the same scene back to the view once deletion
     * succeeds.
     */
    public void deleteScene(final SmartSceneBean sceneBean) {
        TuyaHomeSdk.getSceneManagerInstance().deleteLightingScene(SceneUtil.getHomeId(), sceneBean.getCode(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(activity, error);
            }

            @Override
            public void onSuccess() {
                view.updateData(sceneBean);
                ToastUtil.showFaimlyToast(MicroContext.getApplication(), R.string.ty_del_scene_succ);
                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
            }
        });
    }



    /**
     * The Boolean result is unboxed in onSuccess; true selects the bound dialog and false the
     * unbound one, both given the same scene.
     */
    public void checkBind(final SmartSceneBean sceneBean) {
        TuyaHomeSdk.getSceneManagerInstance().lightingSceneBindSchedule(SceneUtil.getHomeId(), sceneBean.getCode(), new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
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

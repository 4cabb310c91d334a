/*
 * Backs the screen for reordering and deleting scenes. getSceneList loads the manual or smart list
 * from SceneDataModelManager into the view, and sortScene and deleteScene hand the work to
 * SceneSortModel. The model reports back through mHandler with codes 1500 to 1503. A sort success
 * closes the page and broadcasts a UI update request. A delete success shows a toast, tells the
 * view and broadcasts the same request. Either failure only shows a toast.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.model.SceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;

import java.util.List;

import unnamed.DeviceEventSender;

public class SceneSortPresenter extends BasePresenter {
    private ISceneSortModel model;
    private ISceneSortView view;
    private Activity activity;
    public static final int WHAT_SORT_SUC = 1500;
    public static final int WHAT_SORT_FAIL = 1501;
    public static final int WHAT_DELETE_SUC = 1502;
    public static final int WHAT_DELETE_FAIL = 1503;

    public SceneSortPresenter(Context context, ISceneSortView view) {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        this.model = new SceneSortModel(context, mHandler);
        this.view = view;
    }

    public void sortScene(List<SmartSceneBean> sceneBeanList) {
        model.sortScene(sceneBeanList);
    }

    public void deleteScene(SmartSceneBean sceneBean) {
        model.deleteScene(sceneBean);
    }

    public void getSceneList(int sceneType) {
        // 0 selects the manual scenes; any other value selects the smart scenes.
        if (sceneType == 0) {
            List<SmartSceneBean> smartSceneBeanList = SceneDataModelManager.getInstance().getManualSceneBeans();
            view.updateData(smartSceneBeanList);
        } else {
            List<SmartSceneBean> smartSceneBeanList = SceneDataModelManager.getInstance().getSmartSceneBeans();
            view.updateData(smartSceneBeanList);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SORT_SUC:
                view.finishActivity();
                DeviceEventSender.sendUIUpdateRequest();
                break;
            case WHAT_SORT_FAIL:
                // A sort failure leaves the page open and only shows a fixed message.
                view.showToast(R.string.ty_sort_fail);
                break;
            case WHAT_DELETE_SUC:
                view.showToast(R.string.ty_del_scene_succ);
                view.removeSuc();
                DeviceEventSender.sendUIUpdateRequest();
                break;
            case WHAT_DELETE_FAIL:
                // For a delete failure, msg.obj is a Result whose error text is shown directly.
                Result result = (Result) msg.obj;
                view.showToast(result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Drives the scene-creation screen. The constructor installs an empty SmartSceneBean as the
 * current edit bean, registers for four event types and asks the model for the condition list. The
 * WHAT_CONDITIONS_SUC reply sets faceDetectExist, doorReconitionExist and doorCondition, which are
 * later passed on as extras or arguments when the editor or condition screen opens. Events from
 * those screens come back here: a task refresh opens the editor, a condition refresh shows the
 * condition view, and a page-close event of type 1999 finishes the activity.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.manager.SceneActivityManager;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.model.SmartCreataModel;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class SmartCreataPresenter extends BasePresenter implements DeleteRecommandEvent, SceneConditionRefreshEvent, ScenePageCloseEvent, SceneTaskRefreshEvent {

    private SmartCreataModel model;
    public static final int WHAT_CONDITIONS_SUC = 5001;
    public static final int WHAT_CONDITIONS_FAIL = 5002;
    private ISmartCreateView view;
    private Activity activity;
    public static final int ACTION_EXECUTE_DEVICE = 1;
    public static final int ACTION_EXECUTE_SMART = 2;
    public static final int ACTION_SEND_MESSAGE = 3;
    public static final int ACTION_DELAY = 4;
    /**
     * Set to true once the condition list holds an entry of type 9, and never reset. Navigation
     * before the reply arrives passes false.
     */
    private boolean faceDetectExist = false;
    /**
     * Same rule as faceDetectExist, for entries of type 11.
     */
    private boolean doorReconitionExist = false;
    /**
     * The last type-11 wrapper in the condition list, or null until one is found; handed to the
     * condition screen.
     */
    private ConditionBeanWrapper doorCondition;
    private StatService statService;

    public SmartCreataPresenter(Activity activity, ISmartCreateView view) {
        this.activity = activity;
        this.view = view;
        // Starts creation from an empty scene, replacing whatever bean was being edited before.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        model = new SmartCreataModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
        // 获取条件列表，用于判断人脸识别和门铃人脸识别条件是否存在
        model.getConditionList();
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    }

    public void gotoConditionActivity(int actionType) {
        // doorCondition is null here if the condition reply has not arrived or had no type-11
        // entry.
        SceneActivityManager.getInstance().gotoConditionActivity(activity, actionType, "", doorCondition);
    }

    public void gotoActionActivity(String homeId) {
        SceneActivityManager.getInstance().gotoActionActivity(activity, homeId, "", true);
    }

    /**
     * Registers a lone entity-type-99 condition with SceneConditionManager, then shows the
     * condition view.
     */
    public void saveManualCondition() {
        SceneCondition sceneCondition = new SceneCondition();
        sceneCondition.setEntityType(99);
        SceneConditionManager.getInstance().sceneConditionCreate(null, sceneCondition);
        view.showConditionView();
    }

    /**
     * A bean with no conditions gets a single type-99 condition, is marked top, becomes the
     * current edit bean and is sent with type 0. A bean with several conditions, or one condition
     * that is not type 99, is enabled and sent with type 1. A bean with exactly one type-99
     * condition gets no type extra, so RecommandPresenter reads -1 and opens the manual editor.
     */
    public void gotoRecommendDetailActivity(SmartSceneBean sceneBean) {
        Intent intent = new Intent(activity, RecommandActivity.class);
        if (sceneBean != null && (sceneBean.getConditions() == null || sceneBean.getConditions().isEmpty())) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            conditions.add(condition);
            sceneBean.setConditions(conditions);
            sceneBean.setTop(true);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneBean);
            intent.putExtra("recommand_type", 0);
        } else if (sceneBean != null && sceneBean.getConditions() != null && (sceneBean.getConditions().size() > 1 ||
                (sceneBean.getConditions().size() == 1 && sceneBean.getConditions().get(0).getEntityType() != 99))) {
            sceneBean.setEnabled(true);
            intent.putExtra("recommand_type", 1);//智能场景
        }

        intent.putExtra("recommand_data", sceneBean);
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CONDITIONS_SUC:
                // msg.obj is a Result holding the condition wrappers. If several type-11 entries
                // exist, the last one is kept.
                List<ConditionBeanWrapper> conditionBeanWrapperList = (List<ConditionBeanWrapper>) ((Result) msg.obj).getObj();
                for (ConditionBeanWrapper wrapper : conditionBeanWrapperList) {
                    if (wrapper.getEntityType() == 9) {
                        faceDetectExist = true;
                    }
                    if (wrapper.getEntityType() == 11) {
                        doorReconitionExist = true;
                        doorCondition = wrapper;
                    }
                }
                view.showFaceDetectAndDoorReconition(faceDetectExist, doorReconitionExist);
                break;
        }
        // Only WHAT_CONDITIONS_SUC is handled here; other codes, WHAT_CONDITIONS_FAIL included, go
        // straight to the base presenter.
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching this presenter while the model is being
        // torn down.
        TuyaSdk.getEventBus().unregister(this);
        model.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onEventMainThread(SceneTaskRefreshModel eventModel) {
        Intent intent = new Intent(activity, SmartEditActivity.class);
        intent.putExtra("extra_isSmartCreate", true);
        // Passes the flags as they stand when the event arrives.
        intent.putExtra("extra_exist_faceDetect", faceDetectExist);
        intent.putExtra("extra_exist_doorreconition", doorReconitionExist);
        ActivityNavigator.startActivity(activity, intent, 3, true);
    }

    @Override
    public void onEvent(SceneConditionRefreshModel eventModel) {
        view.showConditionView();
    }

    /**
     * Fills an empty condition list with the same type-99 condition as
     * gotoRecommendDetailActivity, but neither sets top nor sends a recommend type. The bean is
     * made the current edit bean before the editor starts.
     */
    public void gotoEditSceneActivity(SmartSceneBean sceneBean) {
        if (sceneBean == null) {
            return;
        }
        Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
        if (sceneBean.getConditions() == null || sceneBean.getConditions().isEmpty()) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            conditions.add(condition);
            sceneBean.setConditions(conditions);
        }


        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", faceDetectExist);
        intent.putExtra("extra_exist_doorreconition", doorReconitionExist);
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneBean);
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }

    @Override
    public void onEvent(ScenePageCloseModel sceneEvent) {
        // Page-close events of any other type are ignored here.
        if (sceneEvent.getType() == 1999) {
            activity.finish();
        }
    }

    @Override
    public void onEvent(DeleteRecommandModel sceneEvent) {
        ToastUtil.shortToast(activity.getApplicationContext(), R.string
                .ty_scene_recom_not_interest_toast);
    }
}

/*
 * Drives a time-picking screen for scene conditions in two modes, chosen by the condType extra:
 * "duration" and "countdown". getData reads the intent and sets up the picker. In countdown mode
 * without a wrapper, it first fetches the condition through OperateListModel, and the reply
 * reaches initCountDownView through handleMessage. saveData depends on that setup because it reads
 * conditionWrapper; it builds the SceneCondition, stores it in SceneDataModelManager, sends the
 * update events and finishes the activity.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.TempUnitHelper;

public class ChooseTimePresenter extends BasePresenter {
    private IChooseTimeView view;
    private Activity activity;

    /**
     * Parsed from extra_task_data only when countdown data must be fetched. Together with devId,
     * it decides which getConditionList overload runs.
     */
    protected SceneCondition condition;
    protected String devId;
    private ConditionBeanWrapper conditionWrapper;
    private String condType;
    protected IOperateListModel operateListModel;
    /**
     * The condition being edited, if extra_task_data is present. When this is null, saveData
     * builds a new one from conditionWrapper.
     */
    private SceneCondition taskCondition;
    /**
     * Read from extra_condition_temp_id with a default of -1 and passed unchanged to
     * sceneConditionUpdate.
     */
    private int conditionTempId;
    private String sceneId;
    /**
     * Set only in initCountDownView. True picks the hour-minute-second picker, false the
     * hour-minute one.
     */
    private boolean operateSecondToHour = false;

    public ChooseTimePresenter(Activity activity, IChooseTimeView view) {
        this.activity = activity;
        this.view = view;
        operateListModel = new OperateListModel(this.activity, mHandler);

    }

    public void getData() {
        conditionWrapper = JSONObject.parseObject(
                activity.getIntent().getStringExtra("conditionWraper"),
                ConditionBeanWrapper.class);
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("extra_task_data"))) {
            taskCondition = JSONObject.parseObject(
                    activity.getIntent().getStringExtra("extra_task_data"),
                    SceneCondition.class);
        }
        condType = activity.getIntent().getStringExtra("condType");
        conditionTempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // Duration mode picks the picker by range: below 3600 seconds it shows minutes and
        // seconds. So 1800 gives the MS picker and 7200 the HMS one, with timeWindow as the start
        // value (0 when absent).
        if (TextUtils.equals(condType, "duration")) {
            String title = activity.getIntent().getStringExtra("title");
            view.showTitle(title);
            long maxSeconds = activity.getIntent().getLongExtra("maxSeconds", 0);
            long timeWindow = activity.getIntent().getLongExtra("timeWindow", 0);
            if (maxSeconds < 60 * 60) { // less then one hour
                view.showMSNumberPicker(maxSeconds, timeWindow);
            } else {
                view.showHMSNumberPicker(maxSeconds, timeWindow);
            }
        } else if (TextUtils.equals(condType, "countdown")) {
            // With no wrapper in the intent, the data is fetched first. The view is built later,
            // in handleMessage, once WHAT_CONDITION_SUC arrives.
            if (conditionWrapper == null) {
                condition = JSONObject.parseObject(
                        activity.getIntent().getStringExtra("extra_task_data"),
                        SceneCondition.class);
                devId = activity.getIntent().getStringExtra("devId");
                if (TextUtils.isEmpty(devId)) {
                    operateListModel.getConditionList(condition);
                } else {
                    operateListModel.getConditionList(condition, devId);
                }
            } else {
                initCountDownView();
            }
        }
    }

    public void initCountDownView() {
        view.showTitle(conditionWrapper.getName());
        String selectedOPerator = conditionWrapper.getChoosedOperator();
        List<String> operators = conditionWrapper.getOperators();
        view.showOperators(selectedOPerator, operators);
        operateSecondToHour = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        long maxNumber = conditionWrapper.getValueSceheamData().getMax();
        // Starts from the chosen key, or from the schema minimum when there is none. The key goes
        // through String.valueOf and Integer.parseInt, so a stored 90 gives 90, while a value
        // printed as "90.0" would throw.
        long currentNumber = conditionWrapper.getChooseKey() == null ? conditionWrapper.getValueSceheamData().getMin() : Integer.parseInt(String.valueOf(conditionWrapper.getChooseKey()));
        if (operateSecondToHour) {
            view.showHMSNumberPicker(maxNumber, currentNumber);
        } else {
            view.showHMNumberPicker(maxNumber, currentNumber);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OperateListModel.WHAT_CONDITION_SUC:
                Result result = (Result) msg.obj;
                // The fetched wrapper replaces the field before initCountDownView reads it.
                conditionWrapper = (ConditionBeanWrapper) result.getObj();
                initCountDownView();
                break;
            case OperateListModel.WHAT_CONDITION_FAIL:
                Result failResult = (Result) msg.obj;
                if (failResult != null && !TextUtils.isEmpty(failResult.getError())) {
                    view.showToast(failResult.getError());
                }
                break;
        }

        return super.handleMessage(msg);
    }

    public void saveData(long chooseTime) {
        // An edited condition keeps its entity fields. A new one takes them from the wrapper,
        // named after the device found by the wrapper's entity id, or after the wrapper's entity
        // name when no device matches.
        if (taskCondition == null) {
            taskCondition = new SceneCondition();
            taskCondition.setEntityId(conditionWrapper.getEntityId());

            String homeId = conditionWrapper.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(homeId);
            if (deviceBean != null) {
                taskCondition.setEntityName(deviceBean.getName());
            } else {
                taskCondition.setEntityName(conditionWrapper.getEntityName());
            }

            taskCondition.setCondType(conditionWrapper.getCondType());
            taskCondition.setEntitySubIds(String.valueOf(conditionWrapper.getDpId()));
        }
        List<Object> ex = new ArrayList<>();

        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        if (TextUtils.equals(condType, "countdown")) {
            int selectedPosition = view.getChooseOperator();
            // A negative position means no operator was picked. The method returns before anything
            // is saved, and the screen stays open.
            if (selectedPosition < 0) {
                return;
            }
            // The operator is replaced only when the wrapper has operators, so an empty list keeps
            // the earlier choice.
            if (conditionWrapper.getOperators() != null && conditionWrapper.getOperators().size() > 0) {
                conditionWrapper.setChoosedOperator(conditionWrapper.getOperators().get(selectedPosition));
            }
            // Stored first because fillCountdownExpr and buildDisplayText both read the chosen
            // key.
            conditionWrapper.setChooseKey(chooseTime);

            taskCondition.setEntityType(1);

            // fill extra info
            ConditionExtraInfoBean extra = conditionWrapper.getExtraInfo();
            // The temperature unit defaults to TempUnitHelper's unit and is overridden by the
            // wrapper's unit when it is set. The city name is copied only when present.
            extraInfoBean.setTempUnit(TempUnitHelper.getTempUnit());
            if (extra != null) {
                if (!TextUtils.isEmpty(extra.getTempUnit())) {
                    extraInfoBean.setTempUnit(extra.getTempUnit());
                }
                if (!TextUtils.isEmpty(extra.getCityName())) {
                    extraInfoBean.setCityName(extra.getCityName());
                }
            }
            taskCondition.setExtraInfo(extraInfoBean);

            // fill expr
            fillCountdownExpr(ex);
            taskCondition.setExpr(ex);

            // fill taskTitle
            String ret = conditionWrapper.getName() + ":" + buildDisplayText(conditionWrapper);
            taskCondition.setExprDisplay(ret);

        } else {
            // Here the picked time becomes the time window, while the expression keeps the
            // wrapper's chosen key as the data point value. For example, chooseTime 90 displays
            // the quoted range value, the duration label and the text for 90 seconds.
            taskCondition.setEntityType(13);
            extraInfoBean.setCalType("duration");
            extraInfoBean.setTimeWindow(chooseTime);
            taskCondition.setExtraInfo(extraInfoBean);

            fillDurationExpr(ex);
            taskCondition.setExpr(ex);
            String showValueSum = "\"" + conditionWrapper.getChooseRangeValue() + "\"" + activity.getString(R.string.ty_scene_dp_duration) + ": " + TimeTransferUtils.secondToShowText(activity, (int) chooseTime);
            taskCondition.setExprDisplay(showValueSum);
        }

        // Saving comes first, then the update event, then the earlier screen and this one are
        // closed.
        SceneDataModelManager.getInstance().sceneConditionUpdate(sceneId, taskCondition, conditionTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        activity.finish();
    }

    private String buildDisplayText(ConditionBeanWrapper conditionWrapper) {
        StringBuilder builder = new StringBuilder();
        String operator = conditionWrapper.getChoosedOperator();
        // An empty operator adds nothing, so the text is the time alone. Otherwise SceneUtil turns
        // the stored operator into its shown form ahead of the time.
        if (!TextUtils.isEmpty(operator)) {
            String showOperator = SceneUtil.getChoosedOperator(operator);
            builder.append(showOperator);
        }
        String value = String.valueOf(conditionWrapper.getChooseKey());
        // The chosen key must print as an integer of seconds, or parseInt throws.
        builder.append(TimeTransferUtils.secondToShowText(activity, Integer.parseInt(value)));
        return builder.toString();
    }

    private void fillCountdownExpr(List<Object> ex) {

        // Appends one triple to ex. For example, dp id 5, operator "<" and key 300 give ["$dp5",
        // "<", 300].
        List<Object> childList = new ArrayList<>();
        childList.add("$dp" + conditionWrapper.getDpId());
        childList.add(conditionWrapper.getChoosedOperator());
        childList.add(conditionWrapper.getChooseKey());
        ex.add(childList);
    }

    private void fillDurationExpr(List<Object> ex) {
        // Nests the data point test inside a calculation. Dp id 5 and key "1" give [[["$dp5",
        // "==", "1"], "condCalculate", "$calObj"], "==", true].
        List<Object> exprExp = new ArrayList<>();
        exprExp.add("$dp" + conditionWrapper.getDpId());
        exprExp.add("==");
        exprExp.add(conditionWrapper.getChooseKey()); // dp value

        List<Object> calFuncList = new ArrayList<>();
        calFuncList.add(exprExp);
        calFuncList.add("condCalculate");
        calFuncList.add("$calObj");

        List<Object> result = new ArrayList<>();
        result.add(calFuncList);
        result.add("==");
        result.add(true);
        ex.add(result);
    }
}

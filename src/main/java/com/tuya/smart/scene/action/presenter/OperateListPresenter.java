/*
 * Drives a screen where the user picks a value for a scene action or condition, either from a list
 * of options or from a numeric picker, and writes the choice back into scene data. The constructor
 * reads intent extras. If a wrapped action bean is passed in, it is used directly. Otherwise the
 * device or group id and a serialized task are read, and the model is asked for the function list.
 * That list comes back through handleMessage, which sets the bean and calls initView. On save,
 * edit mode rebuilds a SceneCondition or SceneTask through OperatorGenerateDataManager, stores it
 * in SceneDataModelManager under sceneId and tempId, and posts an update event; otherwise the
 * chosen bean is sent back through an event.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.condition.presenter.ConditionOperateListPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.SceneDeviceTaskBean;
import com.tuyasmart.stencil.bean.SceneDeviceTaskWapperBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEventSender;

public class OperateListPresenter extends BasePresenter {

    /**
     * Intent extra keys; EXTRA_OPERATE_DATA carries the wrapper that selects non-edit mode in
     * loadIntentData.
     */
    public static final String EXTRA_OPERATE_DATA = "extra_operate_data";
    public static final String EXTRA_OPERATE_DATA_BEAN = "extra_operate_data_bean";

    /**
     * Boolean display flags read in loadIntentData and handed to OperatorGenerateDataManager when
     * building display text and stored values.
     */
    public static final String EXTRA_OPERATE_PERCENT = "extra_operate_percent";
    public static final String EXTRA_OPERATE_PERCENT_1 = "extra_operate_percent_1";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR = "extra_operate_second_to_hour";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR_1 = "extra_operate_second_to_hour_1";
    public static final String EXTRA_TASK_TEMP_ID = "extra_task_temp_id";
    public static final String EXTRA_TASK_GOUP_ID = "extra_task_goup_id";
    /**
     * Message codes posted to mHandler, which the constructor gives to the model, and dispatched
     * in handleMessage.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 30001;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 30002;
    public static final int MSG_GET_FUNCTION_LIST_DP_CHANGED = 30003;

    protected IOperateListView view;
    protected ActionBeanWrapper actionBean;
    protected IOperateListModel model;
    protected final Activity activity;
    /**
     * sceneId and tempId together address the condition or task inside SceneDataModelManager and
     * the update events.
     */
    protected String devId, groupId, sceneId;
    /**
     * Stays -1 when the intent has no EXTRA_TASK_TEMP_ID.
     */
    protected int tempId = -1;
    /**
     * 值类型
     */
    protected boolean valueType = false;
    /**
     * 当前单位
     */
    protected String valueUnit = "";
    /**
     * 是否编辑模式
     */
    protected boolean editType = false;
    /**
     * 是否放大显示
     */
    protected boolean percent = false;
    protected boolean percent1 = false;
    /**
     * 是否换算成时分秒显示
     */
    protected boolean secondToHour = false;
    protected boolean secondToHour1 = false;
    /**
     * Key chosen when the bean was loaded, copied from actionBean.getChooseKey().
     */
    protected Object chooseKey;

    /**
     * Parsed only in edit mode; editTask reads it, so it depends on loadIntentData having taken
     * the edit branch.
     */
    private SceneTask sceneTask;
    /**
     * Set true by the first save or item click and not cleared anywhere in this class, so later
     * saves and clicks on the same presenter return at once.
     */
    private boolean operating = false;
    /**
     * Not assigned in this class; buildChooseList and the edit methods skip their use of it when
     * it is null.
     */
    protected SceneCondition sceneCondition;

    public OperateListPresenter(Activity activity, IOperateListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // The model must exist before loadIntentData, because the edit branch calls it straight
        // away.
        model = new OperateListModel(this.activity, mHandler);
        loadIntentData();
    }

    public boolean isEditType() {
        return editType;
    }

    /**
     * Chooses the mode: with a wrapper in the intent the screen works on that bean, and without
     * one it loads an existing task asynchronously by device or group.
     */
    protected void loadIntentData() {
        actionBean = (ActionBeanWrapper) activity.getIntent().getSerializableExtra(EXTRA_OPERATE_DATA);
        //判断是否是百分比显示
        percent = activity.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT, false);
        percent1 = activity.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT_1, false);
        //判断是否是转换时分秒显示
        secondToHour = activity.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR, false);
        secondToHour1 = activity.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR_1, false);

        sceneId = activity.getIntent().getStringExtra("extra_scene_id");

        // No wrapper means an existing task is being edited, so the bean has to be fetched from
        // the model.
        if (actionBean == null) {
            editType = true;
            devId = activity.getIntent().getStringExtra("devId");
            groupId = activity.getIntent().getStringExtra(EXTRA_TASK_GOUP_ID);
            String taskStr = activity.getIntent().getStringExtra("extra_task_data");
            tempId = activity.getIntent().getIntExtra(EXTRA_TASK_TEMP_ID, -1);
            // The task arrives as JSON text and is kept for editTask to update in place.
            sceneTask = JSONObject.parseObject(taskStr, SceneTask.class);
            // A non-empty group id selects the group request; otherwise the device id is used.
            if (TextUtils.isEmpty(groupId)) {
                model.requestActionListWithChooseData(devId, sceneTask);
            } else {
                model.requestActionListWithChooseDataByGroup(groupId,sceneTask);
            }


        } else {
            editType = false;
            chooseKey = actionBean.getChooseKey();
        }
    }

    public boolean isPercent() {
        return percent;
    }

    public boolean isPercent1() {
        return percent1;
    }

    public boolean isSecondToHour() {
        return secondToHour;
    }

    /**
     * On success the result must hold a non-empty list, and only its first wrapper is used;
     * initView runs only when that wrapper is non-null.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_SUCC:
                Result result = (Result) msg.obj;
                List<ActionBeanWrapper> list = (List<ActionBeanWrapper>) result.getObj();
                actionBean = list.get(0);
                if (actionBean != null) {
                    chooseKey = actionBean.getChooseKey();
                    initView();
                }
                break;


            case MSG_GET_FUNCTION_LIST_FAIL:
                Result failresult = (Result) msg.obj;
                ToastUtil.shortToast(activity, failresult.error);
                break;
            case MSG_GET_FUNCTION_LIST_DP_CHANGED:
                view.showDpChanged();
                break;
        }
        // Every message is also passed to the base presenter, whatever the case above did.
        return super.handleMessage(msg);
    }

    public String getValueUnit() {
        return valueUnit;
    }

    /**
     * A bean of type "value" gets the numeric picker; any other type, including a null type, gets
     * the option list with the finish menu hidden.
     */
    public void initView() {
        if (actionBean.getType() != null && actionBean.getType().equals("value")) {
            setupValuePicker();
        } else {
            hideFinishMenu();
            buildChooseList();
        }
        if (actionBean instanceof ConditionBeanWrapper && TextUtils.equals("humidity", ((ConditionBeanWrapper) actionBean).getEntitySubId())) {
            view.showHumidityTip();
        }
        view.setBarTitle(actionBean.getName());
    }

    protected void hideFinishMenu() {
        view.hideFinishMenu();
    }

    /**
     * Builds one plain OperateBean per range value. For conditions whose extra info calType is
     * "duration", it also builds a virtual bean per value titled with the duration label, and all
     * of these come after the plain beans. For example, values [on, off] give [on, off,
     * on:duration, off:duration].
     */
    protected void buildChooseList() {
        List<String> values = actionBean.getRangeValues();
        List<Object> keys = actionBean.getRangeKeys();
        List<OperateBean> mOperateList = new ArrayList<>();

        ConditionExtraInfoBean extraInfoBean = null;
        List<OperateBean> operateDurationList = null;
        int mType = -1;
        if (actionBean instanceof ConditionBeanWrapper) {
            extraInfoBean = ((ConditionBeanWrapper) actionBean).getExtraInfo();
            if (null != extraInfoBean && TextUtils.equals(extraInfoBean.getCalType(), "duration")) {
                operateDurationList = new ArrayList<>();
            }
            if (sceneCondition != null) {
                mType = sceneCondition.getEntityType();
            }
        }
        for (int i = 0; i < values.size(); i++) {
            OperateBean bean = new OperateBean();
            OperateBean durationBean = new OperateBean();
            durationBean.setVirtualOperate(true);

            bean.setTitle(values.get(i));
            durationBean.setTitle(values.get(i) + ":" + activity.getString(R.string.ty_scene_dp_duration));

            // The keys list is read by the same index as the values, so both lists must have the
            // same length.
            Object key = keys.get(i);
            bean.setKey(key);
            durationBean.setKey(key);
            // Keys are compared by their string form, so an Integer 1 matches a stored "1".
            if (String.valueOf(actionBean.getChooseKey()).equals(String.valueOf(key))) {
                // Entity type 13 with extra info marks the duration copy as chosen and shows its
                // timeWindow seconds as text. In every other case, including mType left at -1, the
                // plain bean is chosen.
                if (null != extraInfoBean && 13 == mType) {
                    durationBean.setChoose(true);
                    bean.setChoose(false);
                    long timeWindow = extraInfoBean.getTimeWindow();
                    durationBean.setVirtualValue(TimeTransferUtils.secondToShowText(activity, (int) timeWindow));
                } else {
                    bean.setChoose(true);
                    durationBean.setChoose(false);
                }
            } else {
                bean.setChoose(false);
                durationBean.setChoose(false);
            }
            //设备dp配置
            mOperateList.add(bean);
            //持续时间dp配置
            if (null != operateDurationList) {
                operateDurationList.add(durationBean);
            }
        }
        //设备dp配置和持续时间放在一起咯
        if (null != operateDurationList) {
            mOperateList.addAll(operateDurationList);
        }
        view.showChooseList(mOperateList);
    }

    /**
     * valueType set here is later handed to view.getChoose.
     */
    protected void setupValuePicker() {
        valueType = true;
        ValueSchemaBean valueSceheamData = actionBean.getValueSceheamData();
        // When nothing is chosen yet, the schema minimum becomes the default.
        if (actionBean.getChooseKey() == null) {
            //给默认值
            actionBean.setChooseKey(valueSceheamData.getMin());
        }
        // The chosen key is parsed through its string form, so it must be integer text such as 25
        // or "25".
        int defaultValue = Integer.parseInt(String.valueOf(actionBean.getChooseKey()));
        view.showNumPicker(valueSceheamData.getMax(), valueSceheamData.getMin(), valueSceheamData.getStep(), valueSceheamData.getScale());
        view.setNumPikerDefaultValue(defaultValue);
        valueUnit = valueSceheamData.getUnit();
    }

    /**
     * In edit mode a condition presenter sends entity type 3 to editCondition and other condition
     * types to editDevCondtion. Any other presenter goes to editTask. Outside edit mode, the
     * updated wrapper goes back through an event instead of being stored.
     */
    public void saveOperationData() {
        if (operating) {
            return;
        }
        operating = true;
        // The view supplies the current choice, and it overwrites the bean's key before any branch
        // runs.
        Object key = view.getChoose(valueType);
        actionBean.setChooseKey(key);

        if (editType) {
            if (this instanceof ConditionOperateListPresenter) {
                ConditionBeanWrapper conditionBean = (ConditionBeanWrapper) actionBean;
                if (conditionBean.getEntityType() == 3) {
                    editCondition();
                } else {
                    editDevCondtion();
                }
            } else {
                editTask();
            }

        } else {
            if (this instanceof ConditionOperateListPresenter) {
                DeviceEventSender.modifySceneTaskAction(actionBean);
            } else {
                SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) actionBean);
            }
        }
    }

    /**
     * Tapping the key that is already chosen clears it. For example, if 1 is chosen and 1 is
     * tapped, the key becomes null.
     */
    public void onValueItemClick(OperateBean operateBean) {
        if (operating) {
            return;
        }
        operating = true;
        Object key = view.getChoose(valueType);
        if (key != null && actionBean.getChooseKey() != null && TextUtils.equals(String.valueOf(key), String.valueOf(actionBean.getChooseKey()))) {
            actionBean.setChooseKey(null);
        } else {
            actionBean.setChooseKey(key);
        }

        // A cleared key leaves the executor map empty in editTask, so nothing is stored; the
        // activity still finishes.
        if (editType) {
            editTask();
        } else {
            SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) actionBean);
        }
        view.finishActivity();
    }

    /**
     * Writes a condition of entity type 3. The expression uses the "$" prefix and the bean's
     * entitySubId, and the display text is the name, a colon and the formatted value.
     */
    public void editCondition() {
        ConditionBeanWrapper bean = (ConditionBeanWrapper) actionBean;

        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        List<Object> exprMap = new ArrayList<>();
        Object chooseValue = bean.getChooseKey();
        String devicename = null;
        String subIds = "";
        boolean isNoUpdate = false;
        String putExprDisplay = "";
        String iconUrl = "";
        // A null choice sets isNoUpdate, and the method returns before any store or event.
        if (chooseValue != null) {
            String showValue;
            List<Object> showMap = null;
            String entitySubId = bean.getEntitySubId();

            extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(bean, percent, percent1, chooseValue, entitySubId);
            showValue = bean.getName() + ":" + OperatorGenerateDataManager.getChooseValue(bean, percent, percent1);
            showMap = OperatorGenerateDataManager.generateDeviceConditionExpr(bean, chooseValue, "$", entitySubId);
            devicename = bean.getEntityName();
            subIds = entitySubId;
            iconUrl = bean.getIconUrl();
            putExprDisplay = showValue;
            exprMap = showMap;
        } else {
            isNoUpdate = true;
        }

        if (isNoUpdate) {
            return;
        }

        // The condition is changed in place; the store call and the event below still run even
        // when it is null.
        if (sceneCondition != null) {
            sceneCondition.setEntityId(bean.getEntityId());
            sceneCondition.setExpr(exprMap);
            sceneCondition.setEntityName(devicename);
            sceneCondition.setEntitySubIds(subIds);
            sceneCondition.setEntityType(3);
            sceneCondition.setExtraInfo(extraInfoBean);
            sceneCondition.setExprDisplay(putExprDisplay);
            sceneCondition.setIconUrl(iconUrl);
        }

        SceneDataModelManager.getInstance().sceneConditionUpdate(sceneId, sceneCondition, tempId);
        SceneEventSender.updateSceneCondition(tempId);
    }

    /**
     * Writes a dp-based device condition. The dp id serves as both the sub-id and the expression
     * key under the "$dp" prefix.
     */
    public void editDevCondtion() {
        ConditionBeanWrapper bean = (ConditionBeanWrapper) actionBean;
        int devEntityId = 1;

        Object chooseValue = bean.getChooseKey();
        boolean isNoUpdate = false;
        String putExprDisplay = "";
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        List<Object> exprMap = new ArrayList<>();
        String subIds = null;
        String iconUrl = "";
        if (chooseValue != null) {
            String showValue, dpId;
            dpId = String.valueOf(bean.getDpId());
            conditionExtraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(bean, percent, percent1, chooseValue, dpId);
            // Raw dps show only the name, because their value is not formatted for display.
            if (TextUtils.equals(bean.getType(), "raw")) {
                showValue = bean.getName();
            } else {
                showValue = bean.getName() + ":" + OperatorGenerateDataManager.getChooseValue(bean, percent, percent1);
            }
            exprMap = OperatorGenerateDataManager.generateDeviceConditionExpr(bean, chooseValue, "$dp", dpId);
            subIds = dpId;
            putExprDisplay = showValue;
            iconUrl = bean.getIconUrl();
        } else {
            isNoUpdate = true;
        }
        if (isNoUpdate) {
            return;
        }


        if (sceneCondition != null) {
            sceneCondition.setIconUrl(iconUrl);
            // The entity id comes from the devId intent extra, not from the bean.
            sceneCondition.setEntityId(devId);
            sceneCondition.setExpr(exprMap);
            sceneCondition.setEntitySubIds(subIds);
            // Entity type 0 is stored as 1, and any other type is kept, so 0 becomes 1 and 7 stays
            // 7.
            sceneCondition.setEntityType(bean.getEntityType() == 0 ? devEntityId : bean.getEntityType());
            // Only a non-null extra info bean replaces the existing one.
            if (conditionExtraInfoBean != null) {
                sceneCondition.setExtraInfo(conditionExtraInfoBean);
            }
            sceneCondition.setExprDisplay(putExprDisplay);
        }

        SceneDataModelManager.getInstance().sceneConditionUpdate(sceneId, sceneCondition, tempId);
        SceneEventSender.updateSceneCondition(tempId);
    }

    /**
     * Turns the chosen key into the task's executor property, display map and extra property, then
     * stores the updated task. An empty executor map, which a null key always leaves, ends the
     * method with nothing stored.
     */
    public void editTask() {
        Map map = new HashMap<>();
        Map actionDisplayNew = new HashMap<>();

        Map extraMap = sceneTask.getExtraProperty();
        // A missing extra property is replaced with an empty map, so the generator always receives
        // a map.
        extraMap = (extraMap == null) ? new HashMap<>() : extraMap;

        ActionBeanWrapper bean = actionBean;
        Object dpObject = bean.getChooseKey();
        String showValue = "";
        if (dpObject != null) {
            map = OperatorGenerateDataManager.deviceMap(bean, dpObject);
            showValue = OperatorGenerateDataManager.deviceShowValue(activity, bean, percent, percent1, secondToHour);
            actionDisplayNew = OperatorGenerateDataManager.deviceActionMap(activity, bean, percent, percent1, secondToHour, secondToHour1);
            extraMap = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(bean, percent, percent1, secondToHour, secondToHour1, extraMap);
        }
        if (map.isEmpty()) {
            return;
        }
        SceneDeviceTaskWapperBean deviceTaskWapperBean = new SceneDeviceTaskWapperBean();
        deviceTaskWapperBean.setDeviceTaskBean(buildDeviceTask(showValue));

        // Group executors take their title and icon from the group, and its entity id must parse
        // as a long.
        if (TextUtils.equals(sceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
            String groupId = sceneTask.getEntityId();
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
            if (!TextUtils.isEmpty(groupBean.getName())) {
                deviceTaskWapperBean.getDeviceTaskBean().setTitle(groupBean.getName());
            }
            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                deviceTaskWapperBean.getDeviceTaskBean().setIconUrl(groupBean.getIconUrl());
            }
        }

        deviceTaskWapperBean.setTempId(tempId);
        // These setters change the parsed task in place before it is stored under sceneId and
        // tempId.
        sceneTask.setExtraProperty(extraMap);
        sceneTask.setExecutorProperty(map);
        sceneTask.setActionDisplayNew(actionDisplayNew);
        deviceTaskWapperBean.setTask(sceneTask);

        SceneDataModelManager.getInstance().sceneTaskUpdate(sceneId, sceneTask, tempId);
        SceneEventSender.updateSceneTask(tempId);
    }

    /**
     * Fills the card only when the device is known locally; an unknown devId gives an empty bean.
     */
    protected SceneDeviceTaskBean buildDeviceTask(String showValue) {
        SceneDeviceTaskBean deviceTaskBean = new SceneDeviceTaskBean();
        DeviceBean singleDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (singleDeviceBean != null) {
            deviceTaskBean.setDevId(devId);
            deviceTaskBean.setTitle(singleDeviceBean.getName());
            deviceTaskBean.setSubTitle(showValue);
            deviceTaskBean.setIconUrl(singleDeviceBean.getIconUrl());
            // BLE mesh devices are judged by their reachability through the gateway, and other
            // devices by their online flag; online devices get no status text.
            if (singleDeviceBean.isBleMesh()) {
                if (!MeshDeviceStatusUtil.isMeshDevWifiOnline(singleDeviceBean)){
                    deviceTaskBean.setStatus(activity.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!singleDeviceBean.getIsOnline()) {
                    deviceTaskBean.setStatus(activity.getString(R.string.ty_smart_scene_device_offline));
                }
            }
        }
        return deviceTaskBean;
    }

    public void gotoSelectLocation() {

    }

    public boolean isValueType() {
        return valueType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the location setting route in family mode with request code 10002, which identifies
     * the result when it returns.
     */
    public void setFamilyPosition() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_location_setting", bundle, 10002));
    }

    /**
     * Asks for coarse location with request code 1, showing the location permission text, and
     * returns whatever the utility reports.
     */
    public boolean requestPositionPermission() {
        return CheckPermissionUtils.requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", 1, activity.getString(R.string.location_permission));
    }
}

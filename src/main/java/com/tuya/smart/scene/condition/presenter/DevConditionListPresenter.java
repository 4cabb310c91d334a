/*
 * Drives a device's condition list screen while a scene is edited. The model loads the device's
 * condition wrappers and posts success or failure to the handler. refreshConditionList turns them
 * into menu rows with formatted subtitles, and chooseAct sends a tapped row to the matching editor
 * or selection screen. Formatting a subtitle also records, per condition id, which data points are
 * percentage or seconds-to-hour values, so getConditionSubTitle must run before chooseAct or
 * buildConditionTemp read those maps. Edit events from the event bus update the model, and
 * buildConditionTemp folds every chosen condition into one SceneConditionTemp.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.model.DevConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneModifyActionEventModel;
import unnamed.ActivityNavigator;
import unnamed.TempUnitHelper;

/**
 * Subclasses supply initList to start loading and onConditionChanged to react after an edit event,
 * and may swap the model by overriding createConditionListModel.
 */
public abstract class DevConditionListPresenter extends BasePresenter implements

        ScenePageCloseEvent,

        SceneModifyActionEvent {

    /**
     * Host screen used to build intents, show dialogs and finish the page.
     */
    protected final Activity activity;

    /**
     * Read from the "extra_scene_id" intent extra and forwarded in every intent chooseAct builds.
     */
    protected String sceneId;

    private IFuncListView funcListView;

    /**
     * Device whose schema and conditions this screen lists, read from the EXTRA_DEV_ID intent
     * extra.
     */
    protected String devId;

    /**
     * Source of the condition wrappers; it reports load results through the presenter's handler.
     */
    protected IConditionListModel conditionListModel;

    /**
     * Intent extra key the constructor reads the device id from.
     */
    public static final String EXTRA_DEV_ID = "devId";

    /**
     * Menu tag of the manual-execute entry; chooseAct adds a manual condition for it instead of
     * opening another screen.
     */
    public static final int MANUAL_TAG = 12348;

    /**
     * Built once in the constructor from the device bean and passed to the percent and
     * seconds-to-hour checks.
     */
    private final Map<String, SchemaExt> schemaMap;

    /**
     * Keyed by condition id as a string and only ever set to true by getConditionSubTitle, so a
     * missing key means "not a percentage data point".
     */
    protected Map<String, Boolean> percentMap;

    /**
     * Same keying as percentMap, for data points that PercentUtils.isPercent1 matches.
     */
    protected Map<String, Boolean> percentFromOneMap;

    /**
     * Filled in getConditionSubTitle for data points matched by the seconds-to-hour checks, keyed
     * by condition id.
     */
    protected Map<String, Boolean> secondsToHourMap;
    protected Map<String, Boolean> secondsToHour1Map;

    /**
     * Looked up once in the constructor; every use below checks it for null first.
     */
    private StatService statService;

    public DevConditionListPresenter(Activity activity, IFuncListView iFuncListView) {
        super(activity);
        this.activity = activity;
        this.funcListView = iFuncListView;
        // Missing extras leave devId or sceneId null; both are passed on unchecked.
        this.devId = activity.getIntent().getStringExtra(EXTRA_DEV_ID);
        this.sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // Registration lets the onEvent methods receive edit and page-close events; onDestroy
        // unregisters it.
        TuyaSdk.getEventBus().register(this);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        conditionListModel = createConditionListModel();
        // The schema map is not rebuilt later, so schema changes made after construction are not
        // seen here.
        schemaMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        percentMap = new HashMap<>();
        percentFromOneMap = new HashMap<>();
        secondsToHourMap = new HashMap<>();
        secondsToHour1Map = new HashMap<>();

        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * Passing mHandler makes the model's WHAT_LIST_SUC and WHAT_LIST_FAIL messages arrive in
     * handleMessage.
     */
    protected IConditionListModel createConditionListModel() {
        return new DevConditionListModel(activity, this.mHandler);
    }


    public abstract void initList();

    public String getSceneId() {
        return sceneId;
    }

    /**
     * Rebuilds the menu rows from the model and pushes them to the view.
     */
    private void refreshConditionList() {
        List<ConditionBeanWrapper> conditionBeanList = conditionListModel.getConditionBeanList();
        // With no conditions the view is not updated and keeps whatever it showed before.
        if (conditionBeanList == null || conditionBeanList.isEmpty()) {
            return;
        }

        List<MenuBean> beans = new ArrayList<>();
        List<MenuBean> complexBeans = new ArrayList<>();
        for (ConditionBeanWrapper condition : conditionBeanList) {
            MenuBean menuBean = new MenuBean();
            menuBean.setIcon(condition.getIconUrl());
            menuBean.setTitle(condition.getName());
            menuBean.setUri("mock");
            // The tag carries the condition id so chooseAct can find the wrapper again with
            // Integer.parseInt.
            menuBean.setTag(String.valueOf(condition.getId()));
            menuBean.setData(new IMenuBean());

            // Computed even for rows that end up showing a group name, because the call also fills
            // percentMap and the other flag maps.
            String conditionSubTitle = getConditionSubTitle(condition);
            List<String> mcGroupNames = condition.getMcGroupNames();
            // A condition with group names shows the first name as its subtitle and is disabled.
            if (mcGroupNames != null && !mcGroupNames.isEmpty()) {
                menuBean.setSubTitle(new SpannableString(mcGroupNames.get(0)));
                menuBean.setDisable(true);
                complexBeans.add(menuBean);
            } else {
                menuBean.setSubTitle(new SpannableString(conditionSubTitle));
                menuBean.setDisable(false);
            }
            beans.add(menuBean);
        }

        // disabled entries are moved to the end of the list
        beans.removeAll(complexBeans);
        beans.addAll(complexBeans);
        // Rows without group names come first, followed by the disabled group rows.
        funcListView.updateList(beans);

    }

    /**
     * Builds the readable value text: an optional operator, then the value converted by data point
     * kind, then the unit.
     */
    protected String getConditionSubTitle(ConditionBeanWrapper condition) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only "value" conditions get an operator prefix.
        if (condition.getType().equals("value")) {
            String choosedOperator = condition.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)) {
                stringBuilder.append(SceneUtil.getChoosedOperator(choosedOperator));
            }
        }

        String chooseRangeValue = condition.getChooseRangeValue();

        // The checks run in this order and only the first match marks its map. When a value is
        // present, that branch returns at once, so the unit is never appended to percentage or
        // seconds-to-hour text.
        if (PercentUtils.isPercent(schemaMap, String.valueOf(condition.getDpId()))) {
            percentMap.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = condition.getValueSceheamData().getMax();
                int min = condition.getValueSceheamData().getMin();
                // The raw integer is mapped onto a percentage using the schema's min and max.
                chooseRangeValue = PercentUtils.getPercent(Integer.parseInt(chooseRangeValue), min, max);
                stringBuilder.append(chooseRangeValue);
                return stringBuilder.toString();
            }
        } else if (PercentUtils.isPercent1(schemaMap, String.valueOf(condition.getDpId()))) {
            percentFromOneMap.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = condition.getValueSceheamData().getMax();
                int min = condition.getValueSceheamData().getMin();
                chooseRangeValue = PercentUtils.getPercentFromOne(Integer.parseInt(chooseRangeValue), min, max);
                stringBuilder.append(chooseRangeValue);
                return stringBuilder.toString();
            }
        } else if (SceneUtil.isSecndsToHour(schemaMap, String.valueOf(condition.getDpId()))) {
            secondsToHourMap.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                // Seconds-to-hour values are appended as stored here, with no conversion.
                stringBuilder.append(chooseRangeValue);
                return stringBuilder.toString();
            }
        } else if (SceneUtil.isSecndsToHour1(schemaMap, String.valueOf(condition.getDpId()))) {
            secondsToHour1Map.put(String.valueOf(condition.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                stringBuilder.append(chooseRangeValue);
                return stringBuilder.toString();
            }
        }

        // Reached by ordinary data points and by special ones whose value is empty; the second
        // case appends nothing here.
        if (!TextUtils.isEmpty(chooseRangeValue)) {
            if (condition.getType().equals("value")) {
                int pointCount = condition.getValueSceheamData().getScale();
                // Example: scale 2 and value "2350" give scale 100.0, format "%.2f" and 23.5,
                // printed as "23.50". Scale 0 gives 1.0, so the value is shown as stored.
                double scale = Math.pow(10, pointCount);
                if (scale == 1) {
                    stringBuilder.append(chooseRangeValue);
                } else {
                    String formatStr = "%." + pointCount + "f";
                    int valueInt = Integer.parseInt(chooseRangeValue);
                    double v = valueInt / scale;
                    chooseRangeValue = String.format(formatStr, v);
                    stringBuilder.append(chooseRangeValue);
                }
            } else {
                stringBuilder.append(chooseRangeValue);
            }
        }

        // The unit is added only when some text was written, so a condition with no operator and
        // no value yields "". An operator with no value yields the operator followed by the unit.
        if (!TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.append(condition.getValueUnit());
        }
        return stringBuilder.toString();
    }

    /**
     * Success rebuilds the list; failure shows the Result's error text as a toast. Other codes go
     * to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevConditionListModel.WHAT_LIST_SUC:
                refreshConditionList();
                return true;
            case DevConditionListModel.WHAT_LIST_FAIL:
                // On failure, msg.obj must hold a Result.
                Result result = (Result) msg.obj;
                String error = result.getError();
                funcListView.showToast(error);
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Opens the screen for the tapped row. When the tag matches no loaded condition, the tag is
     * read as one of the fixed entries (12346, 12347 or MANUAL_TAG).
     */
    public void chooseAct(Activity activity, MenuBean menuBean) {
        ConditionBeanWrapper conditionActionBean = conditionListModel.getConditionActionBean(Integer.parseInt(menuBean.getTag()));

        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", sceneId);

        if (conditionActionBean == null) {
            // Entry 12346 adds type 2 to the intent and opens device selection.
            if (Integer.parseInt(menuBean.getTag()) == 12346) {
                intent.putExtra("type", 2);
                intent.setClass(activity, DeviceChooseActivity.class);
            } else if (Integer.parseInt(menuBean.getTag()) == 12347) {
                // 位置 （进入/离开）
                intent.setClass(activity, GeofenceSelectActivity.class);
            } else if (Integer.parseInt(menuBean.getTag()) == MANUAL_TAG) {
                // A disabled manual entry only shows a dialog. The message depends on whether the
                // scene's current actions already contain a manual or message action.
                if (menuBean.isDisable()) {
                    if (SceneUtil.isContainManualOrMessage(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions())) {
                        FamilyDialogUtils.showConfirmDialog(this.activity, "",
                                this.activity.getString(R.string.scene_action_not_support_this_condition),
                                this.activity.getString(R.string.ty_confirm), null);
                    } else {
                        FamilyDialogUtils.showConfirmDialog(this.activity, "",
                                this.activity.getString(R.string.scene_maunal_execute_not_exsit_with_other),
                                this.activity.getString(R.string.ty_confirm), null);
                    }
                } else {
                    addManualCondition();
                }
            }


            // The manual entry never navigates: it either showed a dialog or finished the page in
            // addManualCondition.
            if (!(Integer.parseInt(menuBean.getTag()) == MANUAL_TAG)) {
                ActivityNavigator.startActivity(activity, intent, 0, false);
            }

            return;
        }
        // Value conditions open the value operator screen with the whole wrapper serialised to
        // JSON.
        if (TextUtils.equals(conditionActionBean.getType(), "value")) {
            if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                if (statService != null) {
                    statService.event("4iwhgfLMZoYnjqczbMoCZ");
                }

            }

            intent.setClass(activity, ConditionValueOperatorActivity.class);
            intent.putExtra("extra_scene_id", sceneId);
            // The wrapper is serialised with fastjson so the next screen can read it back from the
            // extra.
            intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
            ActivityNavigator.startActivity(activity, intent, 0, false);
        } else {

            // The statistics event reported depends on the entity sub id. Sub ids outside this set
            // report nothing.
            if(!TextUtils.isEmpty(conditionActionBean.getEntitySubId())){
                if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4iwhgfLMZoYnjqczbMoCZ");
                    }

                } else if (TextUtils.equals("humidity", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4wWsQvb9r9pUBE9E8JqIG");
                    }

                } else if (TextUtils.equals("condition", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4Kutb5ugXFIoXe4USYgZO");
                    }

                } else if (TextUtils.equals("pm25", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4eKNM64Ea9vOlT2D6GagL");
                    }

                } else if (TextUtils.equals("aqi", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4xwKXh00EpR2YJTBpPyRR");
                    }

                } else if (TextUtils.equals("sunsetrise", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4zfFVQu24K1CxKOJLTDBl");
                    }

                }
            }

            // The default destination for non-value conditions, replaced by device selection for
            // entity types 11 and 9.
            intent.setClass(activity, ConditionOperateListActivity.class);

            if (conditionActionBean.getEntityType() == 11 || conditionActionBean.getEntityType() == 9) {
                try {
                    // For these entity types only the type and sub id are passed, not the
                    // serialised wrapper.
                    intent.putExtra("type", conditionActionBean.getEntityType());
                    intent.putExtra("entitySubId", conditionActionBean.getEntitySubId());
                    intent.setClass(activity, DeviceChooseActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
                    // The flags are looked up by the row tag, which equals the condition id key. A
                    // condition never marked gives a null Boolean, and that null is stored through
                    // the Serializable overload of putExtra.
                    intent.putExtra("extra_operate_percent", percentMap.get(menuBean.getTag()));
                    intent.putExtra("extra_operate_percent_1", percentFromOneMap.get(menuBean.getTag()));
                } catch (Exception e) {
                    // If serialising fails, the operate list screen still opens, with an empty
                    // JSON object as its data.
                    intent.putExtra("extra_operate_data", "{}");
                    e.printStackTrace();
                }
            }
            ActivityNavigator.startActivity(activity, intent, 0, false);
        }
    }

    /**
     * Creates a condition with entity type 99 for the scene, posts a condition update with
     * RESULT_OK, and closes this page.
     */
    private void addManualCondition() {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(99);
        SceneConditionManager.getInstance().sceneConditionCreate(sceneId, condition);
        SceneEventSender.updateSceneCondition(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Always false here; subclasses may override it.
     */
    public boolean isEdit() {
        return false;
    }

    /**
     * Handles an edited condition sent back from an editor screen; the event data must be a
     * ConditionBeanWrapper.
     */
    @Override
    public void onEvent(SceneModifyActionEventModel modifyActionEvent) {
        boolean isUpdate = conditionListModel.updateConditionActionWrapper((ConditionBeanWrapper) modifyActionEvent.getData());
        if (isUpdate) {
            // The list is rebuilt only when the model reports that the wrapper was updated.
            refreshConditionList();
        }

        // Called whether or not the model changed.
        onConditionChanged();
    }

    protected abstract void onConditionChanged();

    /**
     * Any page-close event closes this screen.
     */
    @Override
    public void onEvent(ScenePageCloseModel pageCloseModel) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances the registration in the constructor, so events stop once the
        // presenter is destroyed.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Appends a dp id to a comma list. For example, null and "3" give "3", and "3" and "5" give
     * "3,5".
     */
    protected static String joinEntitySubIds(String oldSubIds, String entitySubId) {
        return TextUtils.isEmpty(oldSubIds) ? entitySubId : oldSubIds + ',' + entitySubId;
    }

    /**
     * Folds every condition with a chosen value into one condition. Each condition becomes an
     * expression entry, and the last included condition decides the subtitle and icon.
     */
    protected SceneConditionTemp buildConditionTemp() {
        List<ConditionBeanWrapper> conditionBeanList = conditionListModel.getConditionBeanList();
        // Stays 1 unless an included condition has a nonzero entity type. Otherwise the last such
        // type wins.
        int entityType = 1;

        Integer condType = null;

        List<Object> expr = new ArrayList<>();
        String entitySubIds = null;
        String subTitle = "";

        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        conditionExtraInfoBean.setTempUnit(TempUnitHelper.getTempUnit());

        String iconUrl = "";
        for (ConditionBeanWrapper conditionBeanWrapper : conditionBeanList) {
            Object chooseKey = conditionBeanWrapper.getChooseKey();
            // Conditions with nothing chosen are left out of the expression, the sub ids and the
            // extra info.
            if (chooseKey == null) {
                continue;
            }
            if (conditionBeanWrapper.getEntityType() != 0) {
                entityType = conditionBeanWrapper.getEntityType();
            }

            String dpId = String.valueOf(conditionBeanWrapper.getDpId());

            // Ids accumulate in list order, so two chosen conditions on dps 3 and 5 give "3,5".
            entitySubIds = joinEntitySubIds(entitySubIds, dpId);

            List<Object> content = new ArrayList<>();

            String type = conditionBeanWrapper.getType();
            // Each entry starts with the dp reference, for example ["$dp3", ">", 25] for a value
            // condition.
            content.add("$dp" + dpId);

            // Non-raw conditions add their operator and a "name:subtitle" text. Raw conditions add
            // only the name and set condType to 2.
            if (!TextUtils.equals(type, "raw")) {
                String operator = conditionBeanWrapper.getChoosedOperator();
                content.add(operator);
                // getConditionSubTitle also refreshes the percent flags that are read a few lines
                // below.
                subTitle = conditionBeanWrapper.getName() + ":" + getConditionSubTitle(conditionBeanWrapper);
            } else {
                subTitle = conditionBeanWrapper.getName();
                condType = 2;
            }

            ConditionExtraInfoBean extraInfo = conditionBeanWrapper.getExtraInfo();
            if (extraInfo != null) {
                // The temperature unit starts from TempUnitHelper; a condition's own unit or city
                // name replaces it, and later conditions replace earlier ones.
                if (!TextUtils.isEmpty(extraInfo.getTempUnit())) {
                    conditionExtraInfoBean.setTempUnit(extraInfo.getTempUnit());
                }
                if (!TextUtils.isEmpty(extraInfo.getCityName())) {
                    conditionExtraInfoBean.setCityName(extraInfo.getCityName());
                }
            }

            // The percent map is keyed by entitySubIds as joined so far, so the second condition
            // on dps 3 and 5 uses "3,5". Each match replaces the map set before.
            Boolean isPercent = percentMap.get(String.valueOf(conditionBeanWrapper.getId()));

            if (isPercent != null && isPercent) {
                int min = conditionBeanWrapper.getValueSceheamData().getMin();
                int max = conditionBeanWrapper.getValueSceheamData().getMax();

                // chooseKey must hold an Integer here for the cast to work.
                String percent = PercentUtils.getPercent((Integer) chooseKey, min, max);
                Map<String, String> map = new HashMap<>();
                map.put(entitySubIds, percent);
                conditionExtraInfoBean.setPercent(map);
            }

            Boolean isPercentFromOne = percentFromOneMap.get(String.valueOf(conditionBeanWrapper.getId()));

            if (isPercentFromOne != null && isPercentFromOne) {
                int min = conditionBeanWrapper.getValueSceheamData().getMin();
                int max = conditionBeanWrapper.getValueSceheamData().getMax();

                String percent = PercentUtils.getPercentFromOne((Integer) chooseKey, min, max);

                Map<String, String> map = new HashMap<>();
                map.put(entitySubIds, percent);
                conditionExtraInfoBean.setPercent1(map);
            }

            // For entity type 7 the chosen key is also stored as the delay time.
            if (conditionBeanWrapper.getEntityType() == 7) {
                conditionExtraInfoBean.setDelayTime(String.valueOf(chooseKey));
            }

            // The value is typed by condition type: parsed int for "value", Boolean for "bool",
            // nothing for "raw", and a string otherwise.
            if (TextUtils.isEmpty(type)) {
                content.add(String.valueOf(chooseKey));
            } else {

                switch (type) {
                    case "value":
                        // The chosen key is parsed from its string form, so it must be an integer
                        // string or an Integer.
                        content.add(Integer.parseInt(String.valueOf(chooseKey)));
                        break;
                    case "bool":
                        content.add(Boolean.valueOf(String.valueOf(chooseKey)));
                        break;
                    case "raw":
                        // raw conditions carry no value
                        break;
                    default:
                        content.add(String.valueOf(chooseKey));
                        break;
                }


            }


            expr.add(content);
            // Overwritten on each pass, so the last included condition's icon is used.
            iconUrl = conditionBeanWrapper.getIconUrl();
        }

        SceneConditionTemp sceneConditionTemp = new SceneConditionTemp();

        sceneConditionTemp.setExtraInfo(conditionExtraInfoBean);
        sceneConditionTemp.setEntityType(entityType);
        sceneConditionTemp.setEntitySubIds(entitySubIds);
        sceneConditionTemp.setSubTitleForTaskList(subTitle);
        sceneConditionTemp.setExpr(expr);

        // condType is set only when a raw condition was included, and then it is 2.
        if (condType != null) {
            sceneConditionTemp.setCondType(condType);
        }
        sceneConditionTemp.setIconUrl(iconUrl);

        return sceneConditionTemp;
    }

    /**
     * Holds the combined condition that buildConditionTemp builds. entityId, entityName and id are
     * not set there and stay null unless a caller sets them.
     */
    public static class SceneConditionTemp {
        private String subTitleForTaskList;

        private int entityType;

        private List<Object> expr;

        private String entitySubIds;

        private String entityId;

        private String entityName;

        private ConditionExtraInfoBean extraInfo;

        private String iconUrl;

        private Integer condType;

        private String id;

        public String getSubTitleForTaskList() {
            return subTitleForTaskList;
        }

        public void setSubTitleForTaskList(String subTitleForTaskList) {
            this.subTitleForTaskList = subTitleForTaskList;
        }

        public String getEntitySubIds() {
            return entitySubIds;
        }

        public void setEntitySubIds(String entitySubIds) {
            this.entitySubIds = entitySubIds;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public List<Object> getExpr() {
            return expr;
        }

        public void setExpr(List<Object> expr) {
            this.expr = expr;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getCondType() {
            return condType;
        }

        public void setCondType(Integer condType) {
            this.condType = condType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

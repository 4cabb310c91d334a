/*
 * Backs a scene-action screen that lists a device's or group's functions, lets the user pick a
 * value for each, and turns the picks into scene tasks. The constructor reads intent extras to
 * choose edit mode (an existing task JSON is present) or new mode, then hands its handler to the
 * model; handleMessage reacts to the model's list codes by rebuilding the menu through
 * refreshMenuList. Each confirmed dialog stores its result under the action id in shared maps
 * (executor, extra and display properties), and buildSceneTasks later turns those maps into
 * SceneTask objects. Subclasses supply initList and onTaskClick, and the event-bus registration
 * made in the constructor is undone in onDestroy.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.model.ActionListModel;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneModifyFunctionEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract: subclasses decide how the list is loaded (initList) and what happens once a choice is
 * confirmed or the task is requested (onTaskClick). It receives function-modify and page-close
 * events through the two onEvent overrides once registered on the SDK event bus.
 */
public abstract class ActListPresenter extends BasePresenter implements SceneModifyFunctionEvent, ScenePageCloseEvent {
    /**
     * handleMessage acts on these two codes: success rebuilds the menu, failure expects msg.obj to
     * be a Result and shows its error.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 1201;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 1202;

    /**
     * Intent extra keys read by the constructor; subclasses or callers can use the same public
     * constants to fill the intent.
     */
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    public static final String EXTRA_HAS_SELECT_DPS = "extra_has_select_dps";
    public static final String EXTRA_ROOM_NAME = "extra_room_name";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    /**
     * RGBA is the key for the colour written into the extra-property map by the colour dialog.
     * RGB_COLON prefixes the subtitle of any row whose value is a colour.
     */
    public static final String RGBA = "rgba";
    public static final String RGB_COLON = "RGB:";
    /**
     * Parsed from the task JSON only in edit mode and otherwise left null; buildSceneTasks reuses
     * this same object instead of creating a new task when editing.
     */
    public SceneTask mSceneTask = null;
    /**
     * 控制的设备id
     */
    protected String devId;
    /**
     * Set only in edit mode from the task temp-id extra, with -1 when the extra is absent.
     */
    public int mTempId;
    /**
     * 控制组id
     */
    protected long groupId;
    /**
     * 控制组名
     */
    protected String groupName;
    protected String sceneId;
    protected boolean isGroup;

    protected final Activity activity;
    protected IActionListModel model;

    /**
     * Dp ids already used by the scene; only read from the intent in new mode, so in edit mode it
     * stays null and every row is treated as unselected.
     */
    protected List<String> hasSelectDps;

    /**
     * True exactly when task JSON was passed in. In edit mode a confirmed dialog immediately calls
     * onTaskClick, and cancelling or dismissing a dialog closes the screen through backActivity.
     */
    private boolean editMode = false;
    private IFuncListView view;
    private ArrayList<MenuBean> menuList = new ArrayList<>();
    /**
     * Rebuilt each time a single-choice dialog opens; the dialog listener captures the list
     * current at opening, so a later dialog replacing this field cannot change how an earlier
     * dialog maps its index to a key.
     */
    List<OperateBean> operateBeans = new ArrayList<>();
    /*
     * 在每个列表项点击之后,放再map中
     */
    private Map<Long, Map<String, Object>> extraPropertyMap = new HashMap<>();
    /**
     * executorPropertyMap drives buildSceneTasks: an action id only becomes a task once a dialog
     * for it has been confirmed. Each confirm overwrites the previous entry for that id.
     */
    private Map<Long, Map<String, Object>> executorPropertyMap = new HashMap<>();
    /**
     * Filled only by the single-value dialog; colour confirmations add nothing here, so tasks
     * built from them keep whatever display data the task already had.
     */
    private Map<Long, Map<String, List<String>>> actionDisplayMap = new HashMap<>();
    /**
     * 已勾选的在执行任务里的数
     */
    protected List<String> selectedDps;

    /**
     * 取schemaMap，解析是否时百分比，是否是秒数字型
     */
    private Map<String, SchemaExt> schemaMap;
    /**
     * These four maps are keyed by the action id as a string (the same text as a menu row's tag)
     * and only ever hold true. formatValueText fills them, and showFunctionDialog reads a missing
     * key as false. One call of formatValueText puts an id into at most one of them, because its
     * checks are an else-if chain.
     */
    private Map<String, Boolean> percentMap;
    private Map<String, Boolean> percent1Map;
    private Map<String, Boolean> secondsToHourMap;
    private Map<String, Boolean> secondsToHour1Map;

    /**
     * Must run with an activity whose intent carries the scene extras; all reads use defaults, so
     * missing extras leave fields null, 0 or false rather than failing.
     */
    public ActListPresenter(Activity activity, IFuncListView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        String taskJsonString = activity.getIntent().getStringExtra("extra_task_data");
        // Non-empty task JSON selects edit mode; only new mode reads the group name and the
        // already-selected dps, while the scene id is read in both branches.
        if (!TextUtils.isEmpty(taskJsonString)) {//编辑
            mSceneTask = JSONObject.parseObject(taskJsonString, SceneTask.class);
            sceneId = activity.getIntent().getStringExtra("extra_scene_id");
            mTempId = activity.getIntent().getIntExtra("extra_task_temp_id", -1);
            editMode = true;
        } else { //新建
            groupName = activity.getIntent().getStringExtra(EXTRA_GROUP_NAME);
            sceneId = activity.getIntent().getStringExtra("extra_scene_id");
            hasSelectDps = (List<String>) activity.getIntent().getSerializableExtra(EXTRA_HAS_SELECT_DPS);
        }
        // Read in both modes; groupId defaults to 0 and isGroup to false.
        groupId = activity.getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        isGroup = activity.getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);
        devId = activity.getIntent().getStringExtra("devId");
        // The model receives this presenter's handler and the group flag, so results are expected
        // back as MSG_GET_FUNCTION_LIST_* messages handled in handleMessage.
        model = new ActionListModel(activity, mHandler, isGroup);
        // Balanced by the unregister in onDestroy; without it the onEvent methods would never
        // fire.
        TuyaSdk.getEventBus().register(this);

        selectedDps = new ArrayList<>();
        // Built once from the device bean for devId; it decides which formatting branch, and
        // therefore which dialog type, every dp gets.
        schemaMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        percentMap = new HashMap<>();
        percent1Map = new HashMap<>();
        secondsToHourMap = new HashMap<>();
        secondsToHour1Map = new HashMap<>();
    }

    /**
     * Rebuilds the rows from the model's actions. Each row's tag is the action id as text, and
     * that tag is the key later used to find the action, its flags and its map entries. When the
     * model returns null or an empty list, menuList and the view are left as they were, but the
     * dialog loop below still runs over the previous rows.
     */
    private void refreshMenuList() {
        List<ActionBeanWrapper> menuBeanList = model.getActionList();
        if (null != menuBeanList && !menuBeanList.isEmpty()) {
            ArrayList<MenuBean> hasSelectMenuList = new ArrayList<>();
            ArrayList<MenuBean> unSelectMenuList = new ArrayList<>();
            for (ActionBeanWrapper menuBean : menuBeanList) {
                boolean hasExists = false;
                MenuBean bean = new MenuBean();
                bean.setTitle(menuBean.getName());
                bean.setUri("mock");
                bean.setTag(String.valueOf(menuBean.getId()));
                bean.setData(new IMenuBean());
                // formatValueText also records the percent or seconds flags for this id, so it
                // must run before any dialog for the row is opened.
                String chooseValue = formatValueText(menuBean);
                // A stored rgba on the wrapper's extra property replaces the formatted value, so
                // colour rows show "RGB:" followed by that rgba text.
                if (menuBean instanceof FunctionListBeanWrapper
                        && null != ((FunctionListBeanWrapper) menuBean).getExtraProperty()
                        && !TextUtils.isEmpty(((FunctionListBeanWrapper) menuBean).getExtraProperty().getRgba())) {
                    chooseValue = RGB_COLON + ((FunctionListBeanWrapper) menuBean).getExtraProperty().getRgba();
                }
                bean.setSubTitle(new SpannableString(chooseValue));
                // Membership is tested by dp id, but selectedDps receives the action id; that id
                // is added even when the row itself is dropped below as a duplicate.
                if (hasSelectDps != null && hasSelectDps.contains(String.valueOf(menuBean.getDpId()))) {
                    selectedDps.add(String.valueOf(menuBean.getId()));
                    // Linear scan over the rows already in this group: two wrappers with id 7 both
                    // marked selected yield a single row tagged "7".
                    for (MenuBean menuBean1 : hasSelectMenuList) {
                        if (menuBean1.getTag().equals(String.valueOf(menuBean.getId()))) {
                            hasExists = true;
                            break;
                        }

                    }
                    if (!hasExists) {
                        hasSelectMenuList.add(bean);
                    }
                } else {
                    for (MenuBean menuBean1 : unSelectMenuList) {
                        if (menuBean1.getTag().equals(String.valueOf(menuBean.getId()))) {
                            hasExists = true;
                            break;
                        }
                    }
                    if (!hasExists) {
                        unSelectMenuList.add(bean);
                    }
                }
            }
            // Unselected items come first and items for already-selected DPs come last. Duplicates
            // by id are dropped within each group. menuList is replaced on each refresh.
            menuList.clear();
            menuList.addAll(unSelectMenuList);
            menuList.addAll(hasSelectMenuList);
            view.updateList(menuList);
        }

        // Every row with a non-empty subtitle, that is one with a chosen or stored value, opens
        // its function dialog right after the list is shown. For example, in edit mode a task with
        // a preset value opens its editor straight away.
        for (MenuBean menuBean : menuList) {
            if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                showFunctionDialog(menuBean);
            }
        }
    }

    /**
     * Turns the raw chosen value into display text. The first matching schema check wins, stores a
     * flag for the action id, and converts the value when there is one; an empty value is returned
     * as is but the flag is still recorded. Values that match no branch, or that are not of
     * "value" type, are returned unchanged.
     */
    private String formatValueText(ActionBeanWrapper menuBean) {
        String chooseValue = menuBean.getChooseRangeValue();
        // Both percent branches scale the raw integer against the schema min and max through
        // PercentUtils; Integer.parseInt throws NumberFormatException for non-integer text, which
        // the confirm handler turns into a toast.
        if  (PercentUtils.isPercent(schemaMap, String.valueOf(menuBean.getDpId()))) {
            percentMap.put(String.valueOf(menuBean.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = PercentUtils.getPercent(Integer.parseInt(chooseValue), menuBean.getValueSceheamData().getMin(), menuBean.getValueSceheamData().getMax());
            }
        } else if (PercentUtils.isPercent1(schemaMap, String.valueOf(menuBean.getDpId()))) {
            percent1Map.put(String.valueOf(menuBean.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = PercentUtils.getPercentFromOne(Integer.parseInt(chooseValue), menuBean.getValueSceheamData().getMin(), menuBean.getValueSceheamData().getMax());
            }
        } else if (SceneUtil.isSecndsToHour(schemaMap, String.valueOf(menuBean.getDpId()))) {
            // The two seconds branches give the same text; they differ only in the dialog chosen
            // later (count-down versus hour-minute count-down).
            secondsToHourMap.put(String.valueOf(menuBean.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeTransferUtils.secondToShowText(activity, Integer.parseInt(chooseValue));
            }
        } else if (SceneUtil.isSecndsToHour1(schemaMap, String.valueOf(menuBean.getDpId()))) {
            secondsToHour1Map.put(String.valueOf(menuBean.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeTransferUtils.secondToShowText(activity, Integer.parseInt(chooseValue));
            }
        } else if (!TextUtils.isEmpty(chooseValue) && menuBean.getType().equals("value")) {
            ValueSchemaBean valueSchema = menuBean.getValueSceheamData();
            if (valueSchema != null) {
                // The raw integer is divided by 10^scale and printed with that many decimals, then
                // the unit is appended: scale 2, raw "2550" and unit "%" give 2550 / 100 =
                // "25.50%". With scale 0, raw "30" and unit "s" simply become "30s".
                if (valueSchema.getScale() > 0) {
                    double divisor = Math.pow(10, valueSchema.getScale());
                    chooseValue = String.format("%." + valueSchema.getScale() + "f", Integer.parseInt(chooseValue) / divisor) + valueSchema.getUnit();
                } else {
                    chooseValue += valueSchema.getUnit();
                }
            }
        }
        return chooseValue;
    }

    /**
     * Returns the live field, so callers see ids added by later refreshes.
     */
    public List<String> getDpsMenu() {
        return selectedDps;
    }

    public abstract void initList();

    /**
     * Returns true for the two list codes and defers any other message to the base presenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_SUCC:
                refreshMenuList();
                break;
            case MSG_GET_FUNCTION_LIST_FAIL:
                Result functionResult = (Result) msg.obj;
                view.showToast(functionResult.getError());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public abstract void onTaskClick();

    /**
     * Produces one task per action id that has executor properties, copying them into a fresh map.
     * In new mode each task comes from createDpTask for devId and, for groups, is re-pointed at
     * the group with the group executor, name and icon when available. In edit mode each entry
     * writes its executor properties onto the one mSceneTask object, which is then added to the
     * result.
     */
    protected List<SceneTask> buildSceneTasks() {
        List<SceneTask> result = new ArrayList<>();

        for (Map.Entry<Long, Map<String, Object>> entry : executorPropertyMap.entrySet()) {
            // The entry's own value is fetched again by key; it is the same map, copied entry by
            // entry so the stored map is not handed to the task.
            Map<String, Object> map = executorPropertyMap.get(entry.getKey());
            Map<String, Object> actionExecutorProperty = new HashMap<>();
            for (Map.Entry<String, Object> entry1 : map.entrySet()) {
                actionExecutorProperty.put(entry1.getKey(), entry1.getValue());
            }
            SceneTask sceneTask;

            if (editMode) {
                sceneTask = mSceneTask;
                sceneTask.setExecutorProperty(actionExecutorProperty);
            } else {
                sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, actionExecutorProperty);
                if (isGroup) {
                    sceneTask.setEntityId(String.valueOf(groupId));
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (!TextUtils.isEmpty(groupName)) {
                        sceneTask.setEntityName(groupName);
                    }
                    if (groupBean != null && !TextUtils.isEmpty(groupBean.getIconUrl())) {
                        sceneTask.setDevIcon(groupBean.getIconUrl());
                    }
                    sceneTask.setActionExecutor("deviceGroupDpIssue");
                }
            }
            // Extra properties are merged over any the task already carries; an empty stored map
            // leaves the existing ones but still sets the map back on the task.
            if (extraPropertyMap.containsKey(entry.getKey())) {
                Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                if (extraProperty == null) {
                    extraProperty = new HashMap<>();
                }

                Map<String, Object> properties = extraPropertyMap.get(entry.getKey());
                if (!properties.isEmpty()) {
                    for (Map.Entry<String, Object> property : properties.entrySet()) {
                        extraProperty.put(property.getKey(), property.getValue());
                    }
                }
                sceneTask.setExtraProperty(extraProperty);
            }
            if (actionDisplayMap.containsKey(entry.getKey())) {
                sceneTask.setActionDisplayNew(actionDisplayMap.get(entry.getKey()));
            }
            result.add(sceneTask);
        }

        return result;
    }

    /**
     * Looks up the actions for the row's tag (parsed as int) and opens nothing when the list is
     * empty. Only the first wrapper decides: function type 0 opens the single-value dialog with
     * the four stored flags, missing ones counted as false, and type 1 opens the colour dialog
     * with every FunctionListBeanWrapper in the list. Other types and other wrapper classes open
     * nothing.
     */
    public void showFunctionDialog(MenuBean menuBean) {
        List<ActionBeanWrapper> actionList = model.getActionBeanWrapper(Integer.parseInt(menuBean.getTag()));
        if (actionList.isEmpty()) return;
        final ActionBeanWrapper functionListBeanWrapper = actionList.get(0);
        if (functionListBeanWrapper instanceof FunctionListBeanWrapper) {
            FunctionListBeanWrapper funcBean = (FunctionListBeanWrapper) functionListBeanWrapper;
            if (funcBean.getFunctionType() == 0) {
                showFunctionItemDialog(funcBean,
                        percentMap.get(menuBean.getTag()) == null ? false : percentMap.get(menuBean.getTag()),
                        percent1Map.get(menuBean.getTag()) == null ? false : percent1Map.get(menuBean.getTag()),
                        secondsToHourMap.get(menuBean.getTag()) == null ? false : secondsToHourMap.get(menuBean.getTag()),
                        secondsToHour1Map.get(menuBean.getTag()) == null ? false : secondsToHour1Map.get(menuBean.getTag()));
            } else if (funcBean.getFunctionType() == 1) {
                List<FunctionListBeanWrapper> functionListBeanWrappers = new ArrayList<>();
                for (ActionBeanWrapper actionBeanWrapper : actionList) {
                    if (actionBeanWrapper instanceof FunctionListBeanWrapper) {
                        functionListBeanWrappers.add((FunctionListBeanWrapper) actionBeanWrapper);
                    }
                }
                showLightColorDialog(functionListBeanWrappers);
            }
        }
    }

    /**
     * The four flags come, in order, from percentMap, percent1Map, secondsToHourMap and
     * secondsToHour1Map. Value types get a count-down (seconds flag), an hour-minute count-down
     * (second seconds flag), or a seekbar whose type is 2 for percent, 3 for percent1, and 0 with
     * the unit otherwise. Any other type gets a single-choice list of range values.
     */
    private void showFunctionItemDialog(final FunctionListBeanWrapper bean, boolean isIntelligentDevice, boolean isIntelligentDevice1, boolean isIntelligentDevice2, boolean isIntelligentDevice3) {
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(bean.getName());
        contentViewPagerBean.setShowFooter(true);
        AbsContentTypeViewBean absContentTypeViewBean;

        if (bean.getType() != null && bean.getType().equals("value")) {
            if (isIntelligentDevice2) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
                absContentTypeViewBean = new ContentTypeCountDownBean();
                // The start value is the chosen key parsed as an int, or the schema minimum when
                // nothing is chosen; for example, no choice with min 0 starts at 0.
                ValueSchemaBean valueSchemaBean = bean.getValueSceheamData();
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setTime(bean
                        .getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt("" + bean.getChooseKey()));
                ((ContentTypeCountDownBean) absContentTypeViewBean).setNeedStartCounting(false);
            } else if (isIntelligentDevice3) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
                absContentTypeViewBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = bean.getValueSceheamData();
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) absContentTypeViewBean).setTime(bean
                        .getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt("" + bean.getChooseKey()));
                ((ContentTypeCountDownBean) absContentTypeViewBean).setNeedStartCounting(false);
            } else {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
                absContentTypeViewBean = new ContentTypeSeekBarBean();
                ValueSchemaBean valueSchemaBean = bean.getValueSceheamData();
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setMax(valueSchemaBean.getMax());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setMin(valueSchemaBean.getMin());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setStep(valueSchemaBean.getStep());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setScale(valueSchemaBean.getScale());
                ((ContentTypeSeekBarBean) absContentTypeViewBean).setCurrent(bean
                        .getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt("" + bean.getChooseKey()));
                if (isIntelligentDevice) {
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setType(2);
                } else if (isIntelligentDevice1) {
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setType(3);
                } else {
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setType(0);
                    ((ContentTypeSeekBarBean) absContentTypeViewBean).setUnit(valueSchemaBean.getUnit());
                }
            }
        } else {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            absContentTypeViewBean = new ContentTypeSingleChooseBean();
            // The cursor ends at the last option marked chosen, or stays -1 when no key matches,
            // so no row is preselected.
            operateBeans = buildOperateBeans(bean);
            String[] datas = new String[operateBeans.size()];
            int cursor = -1;
            for (int i = 0; i < operateBeans.size(); i++) {
                OperateBean operateBean = operateBeans.get(i);
                datas[i] = operateBean.getTitle();
                if (operateBean.isChoose()) {
                    cursor = i;
                }
            }
            ((ContentTypeSingleChooseBean) absContentTypeViewBean).setChooseItem(cursor);
            ((ContentTypeSingleChooseBean) absContentTypeViewBean).setItems(datas);
        }
        contentViewPagerBean.setContentTypeViewBean(absContentTypeViewBean);

        List<ContentViewPagerBean> contentViewPagerBeanList = new ArrayList<>();
        contentViewPagerBeanList.add(contentViewPagerBean);
        // Final copies let the anonymous listener capture the flags and the option list built for
        // this particular dialog.
        final boolean finalIsIntelligentDevice = isIntelligentDevice;
        final boolean finalIsIntelligentDevice1 = isIntelligentDevice1;
        final boolean finalIsIntelligentDevice2 = isIntelligentDevice2;
        final boolean finalIsIntelligentDevice3 = isIntelligentDevice3;
        final List<OperateBean> dialogOperateBeans = operateBeans;
        final Dialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, contentViewPagerBeanList, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object object) {
                try {
                    if (bean.getType() == null || !bean.getType().equals("value")) {
                        // For non-value types the dialog returns the selected row index. It is
                        // mapped back to a range key through the list built when this dialog
                        // was opened.
                        object = dialogOperateBeans.get((int) object).getKey();
                    }

                    bean.setChooseKey(object);
                    for (MenuBean menuBean : menuList) {
                        String tag = menuBean.getTag();
                        long id = bean.getId();
                        // Tags were written as String.valueOf(id), so parsing them back matches
                        // the row belonging to this action.
                        if (Long.parseLong(tag) == id) {
                            menuBean.setSubTitle(new SpannableString(formatValueText(bean)));
                        }
                    }

                    view.updateList(menuList);
                    HashMap<String, Object> extraProperty = new HashMap<>();
                    Map<String, Object> properties = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(bean, finalIsIntelligentDevice, finalIsIntelligentDevice1, finalIsIntelligentDevice2, finalIsIntelligentDevice3, extraProperty);
                    Map<String, Object> executorProperty = OperatorGenerateDataManager.deviceMap(bean, object);
                    Map<String, List<String>> actionDisplay = OperatorGenerateDataManager.deviceActionMap(activity, bean, finalIsIntelligentDevice, finalIsIntelligentDevice1, finalIsIntelligentDevice2, finalIsIntelligentDevice3);

                    // Overwrites any earlier confirm for this id, so only the latest choice per
                    // action reaches buildSceneTasks.
                    extraPropertyMap.put(bean.getId(), properties);
                    executorPropertyMap.put(bean.getId(), executorProperty);
                    actionDisplayMap.put(bean.getId(), actionDisplay);

                    if (editMode) {
                        onTaskClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast(e.toString());
                    return false;
                }
                return true;
            }

            @Override
            public boolean onCancel(Object object) {
                // Cancelling in edit mode leaves the whole editor; in new mode the user stays on
                // the list to pick other functions.
                if (editMode) {
                    backActivity();
                }
                return true;
            }
        });

        // A dismiss in edit mode also leaves the screen, so closing the dialog by any route ends
        // the edit.
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (editMode) {
                        backActivity();
                    }
                }
            });
        }
    }

    /**
     * Pairs range value i with range key i; the count comes from rangeValues, so rangeKeys must be
     * at least as long or get(i) throws. Keys are compared as text, so a chosen Integer 1 matches
     * a key "1".
     */
    private List<OperateBean> buildOperateBeans(FunctionListBeanWrapper bean) {
        List<String> rangeValues = bean.getRangeValues();
        List<Object> rangeKeys = bean.getRangeKeys();

        List<OperateBean> result = new ArrayList<>();
        int valueCount = rangeValues.size();
        for (int i = 0; i < valueCount; i++) {
            OperateBean operateBean = new OperateBean();
            operateBean.setTitle(rangeValues.get(i));
            Object key = rangeKeys.get(i);
            operateBean.setKey(key);
            if (String.valueOf(bean.getChooseKey()).equals(String.valueOf(key))) {
                operateBean.setChoose(true);
            } else {
                operateBean.setChoose(false);
            }
            result.add(operateBean);
        }
        return result;
    }

    /**
     * 显示调色板
     */
    private void showLightColorDialog(final List<FunctionListBeanWrapper> beanList) {
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(beanList.get(0).getName());
        contentViewPagerBean.setShowFooter(true);
        //float型hsv
        float[] current = new float[3];
        //设置最大最小值
        int[] max = new int[2];
        int[] min = new int[2];
        // 亮度的最大最小值，旧版彩光也沿用
        int brightMax = 255;
        int brightMin = 27;
        for (FunctionListBeanWrapper bean : beanList) { //遍历一遍，获取数据，根据类型进行赋值
            if (!bean.getEditable()) {
                continue;
            }
            Object obj = bean.getChooseKey();
            String valueType = bean.getValueType();
            if (valueType.equals("color2")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
                if (obj == null) {
                    current = ColorTemperatureUtils.stringToHSV("000003e803e8");
                } else {
                    current = ColorTemperatureUtils.stringToHSV((String) obj);
                }
                max[0] = 1000;
                max[1] = 1000;
                min[0] = 0;
                min[1] = 0;
            } else if (valueType.equals("color1")) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);
                if (obj == null) {
                    current = ColorTemperatureUtils.rgbHSVToHSV("ff00000000ffff");
                } else {
                    current = ColorTemperatureUtils.rgbHSVToHSV((String) obj);
                }
                max[0] = 255;
                max[1] = brightMax;
                min[0] = 0;
                min[1] = brightMin;
            } else {
                int deviationMax = 0;
                int deviationMin = 0;
                // Without a value schema the range stays 0..0, which leaves brightMax at its
                // default and gives a temperature range of 0 to 0.
                if (bean.getValueSceheamData() != null) {
                    deviationMax = bean.getValueSceheamData().getMax();
                    deviationMin = bean.getValueSceheamData().getMin();
                }
                if (valueType.equals("bright")) {
                    if (deviationMax != 0) {
                        brightMax = deviationMax;
                    }
                    // The minimum brightness is computed by PercentUtils.percentToValue from 1 and
                    // the schema range, even when deviationMax is 0 and brightMax keeps its
                    // default.
                    brightMin = PercentUtils.percentToValue(1, deviationMin, deviationMax);
                    if (contentViewPagerBean.getContentType() == null) {
                        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
                    }
                    // Without a choice, brightness starts at its maximum, while temperature below
                    // starts at the schema minimum.
                    if (obj == null) {
                        current[0] = brightMax;
                    } else {
                        current[0] = Float.valueOf("" + obj);
                    }
                    max[0] = brightMax;
                    min[0] = brightMin;
                } else if (valueType.equals("light_temp")) {
                    contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT);
                    if (obj == null) {
                        current[1] = deviationMin;
                    } else {
                        current[1] = Float.valueOf("" + obj);
                    }
                    max[1] = deviationMax;
                    min[1] = deviationMin;
                }
            }
        }

        final ContentTypeLightBean contentTypeLightBean = new ContentTypeLightBean();
        contentTypeLightBean.setColorCurrent(current);
        contentTypeLightBean.setColorMax(max);
        contentTypeLightBean.setColorMin(min);

        contentViewPagerBean.setContentTypeViewBean(contentTypeLightBean);
        if (contentViewPagerBean.getContentType() == null) {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
        }
        List<ContentViewPagerBean> contentViewPagerBeanList = new ArrayList<>();
        contentViewPagerBeanList.add(contentViewPagerBean);
        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, contentViewPagerBeanList, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object object) {
                // The dialog's result must be a ContentTypeLightBackBean; the cast throws
                // otherwise, and unlike the single-value dialog there is no catch here.
                ContentTypeLightBackBean contentTypeLightBackBean = (ContentTypeLightBackBean) object;
                // The row whose tag matches the first bean's id gets the new subtitle.
                for (MenuBean menuBean : menuList) {
                    if (Long.parseLong(menuBean.getTag()) == beanList.get(0).getId()) {
                        menuBean.setSubTitle(new SpannableString(RGB_COLON + ColorTemperatureUtils.hsvToHexArgb(contentTypeLightBackBean.getPointHSV())));
                    }
                }
                view.updateList(menuList);
                Map<String, Object> extraProperty = new HashMap<>();
                Map<String, Object> executorProperty = new HashMap<>();
                extraProperty.put(RGBA, ColorTemperatureUtils.hsvToHexArgb(contentTypeLightBackBean.getPointHSV()));
                // Each bean gets the same rgba extra property and, as its chosen key, the executor
                // value just written for its dp (null when no branch matched). The type checks run
                // before the editable check, so only beans of other types fall back to their
                // default value, and only when not editable. functionCode is overwritten per bean:
                // beans [color2, bright] end with "white_light".
                for (FunctionListBeanWrapper bean : beanList) {
                    ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                    extraPropertyBean.setRgba(ColorTemperatureUtils.hsvToHexArgb(contentTypeLightBackBean.getPointHSV()));
                    if (bean.getValueType().equals("color1")) {
                        executorProperty.put(String.valueOf(bean.getDpId()), ColorTemperatureUtils.hsvToRGBHSV(contentTypeLightBackBean.getPointHSV(), contentTypeLightBackBean.getValueHSV()));
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (bean.getValueType().equals("color2")) {
                        executorProperty.put(String.valueOf(bean.getDpId()), ColorTemperatureUtils.hsvToString(contentTypeLightBackBean.getValueHSV()));
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (bean.getValueType().equals("bright")) {
                        executorProperty.put(String.valueOf(bean.getDpId()), contentTypeLightBackBean.getBrightness());
                        extraProperty.put("functionCode", "white_light");
                        extraPropertyBean.setFunctionCode("white_light");
                    } else if (bean.getValueType().equals("light_temp")) {
                        executorProperty.put(String.valueOf(bean.getDpId()), contentTypeLightBackBean.getTemp());
                    } else if (!bean.getEditable()) {
                        executorProperty.put(String.valueOf(bean.getDpId()), bean.getDefaultValue());
                    }
                    bean.setExtraProperty(extraPropertyBean);
                    bean.setChooseKey(executorProperty.get(String.valueOf(bean.getDpId())));
                }

                // Results are filed under the first bean's id, the same id the subtitle row used,
                // so buildSceneTasks yields one task carrying every dp of the light function.
                extraPropertyMap.put(beanList.get(0).getId(), extraProperty);
                executorPropertyMap.put(beanList.get(0).getId(), executorProperty);
                if (editMode) {
                    onTaskClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object object) {
                if (editMode) {
                    backActivity();
                }
                return true;
            }
        });
        // Called without a null check on the returned dialog, unlike the single-value dialog, so
        // showBottomTabDialog must return a dialog here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (editMode) {
                    backActivity();
                }
            }
        });
    }

    public boolean isEdit() {
        return editMode;
    }

    /**
     * Asks SceneEventSender to close the preceding activity, then finishes this screen through the
     * view.
     */
    public void backActivity() {
        SceneEventSender.closeBeforeActivity();
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in the constructor so events stop reaching this presenter once
        // it is destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ScenePageCloseModel scenePageCloseModel) {
        // Any page-close event finishes the host activity, whether or not the screen is in edit
        // mode.
        activity.finish();
    }

    @Override
    public void onEvent(SceneModifyFunctionEventModel sceneModifyFunctionEventModel) {
        // The menu is rebuilt only when the model accepts the changed bean, and rebuilding may
        // reopen dialogs for rows with values; onTaskClick runs in either case.
        if (model.updateActionWrapper(sceneModifyFunctionEventModel.getBean())) {
            refreshMenuList();
        }
        onTaskClick();
    }
}

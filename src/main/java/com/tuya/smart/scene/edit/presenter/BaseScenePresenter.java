/*
 * Shared presenter logic for the screens that create and edit a scene: it reads launch extras into
 * flags, sends the user to per-type condition and action editor activities, and reacts to model
 * results and event-bus events. The model from createSceneModel() does the data work and posts
 * results back as Messages, which handleMessage turns into view calls, toasts, broadcasts and an
 * activity result. The constructor registers the presenter on the SDK event bus and onDestroy
 * unregisters it, so every instance must be destroyed to stop receiving events. The zigbeeOnly,
 * gwId and allDevices flags set in initView shape the extras that addTask and gotoZigbeeDeivce
 * pass to the chooser screens, and the sceneEdited flag, set by each editing path, feeds
 * hasSceneEdit.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneActionBusiness;
import com.tuya.smart.scene.base.event.AddSceneListEvent;
import com.tuya.smart.scene.base.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneFaceConditionsGetEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.UpdateEffectivePeriodEvent;
import com.tuya.smart.scene.base.event.model.AddSceneListTaskEventModel;
import com.tuya.smart.scene.base.event.model.AddSceneNoticeTaskventModel;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.scene.base.manager.SceneActivityManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.edit.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;
import unnamed.FeatureSupport;
import unnamed.SceneModifyActionEventModel;

/**
 * Subclasses supply the model, saving and the manual-condition answer; the base class implements
 * each event interface so the bus can deliver condition, task, notice, face-condition and
 * effective-period updates to it.
 */
public abstract class BaseScenePresenter extends BasePresenter implements AddSceneListEvent, AddSceneNoticeTaskEvent, SceneConditionRefreshEvent, SceneFaceConditionsGetEvent, SceneTaskRefreshEvent, UpdateEffectivePeriodEvent, SceneModifyActionEvent {
    public static final String EXTRA_KEY_SCENE_DATA = "scene_data";
    public static final String EXTRA_KEY_SCENE_PRECONDITIONS = "scene_preconditions";
    public static final String EXTRA_KEY_SCENE_MAP_DATA = "scene_map_data";
    /**
     * Keys of the params map that editTask hands to the choose-manual and choose-smart templates.
     */
    public static final String DATA_SCENES="scenes";
    public static final String DATA_ENTITY_ID="entityId";
    /**
     * Message.what codes handled in handleMessage; any other code falls through to the superclass.
     * The modify-fail code shares one branch with delete-fail, and the four zigbee validate and
     * retry codes map to hideZigbeeView or hideZigbeeViewDelete.
     */
    public static final int MSG_SCENE_CREATE_SUCC = 1102;
    public static final int MSG_SCENE_CREATE_FAIL = 1103;
    public static final int MSG_SCENE_DELETE_SUCC = 1104;
    public static final int MSG_SCENE_DELETE_FAIL = 1105;
    public static final int MSG_SCENE_MODIFY_SUCC = 1106;
    public static final int MSG_SCENE_MODIFY_FAIL = 1107;
    public static final int WHAT_ZIGBEE_VALIDATE = 1108;
    public static final int WHAT_ZIGBEE_RETRY = 1109;
    public static final int WHAT_ZIGBEE_VALIDATE_DELETE = 1110;
    public static final int WHAT_ZIGBEE_DELETE_RETRY = 1111;
    public static final int WHAT_ZIGBEE_EDIT_SHOW_EMPTY = 1112;
    public static final int WHAT_CONDITION_ALL_SUC = 1120;
    public static final int WHAT_ENABLE_AUTO_SUC = 1121;
    public static final int WHAT_ENABLE_AUTO_FAIL = 1122;

    /**
     * Condition entity types compared in editCondition: device and PIR open the dp value or list
     * editor and timer opens the timer screen, while weather (3) is also tested there as a
     * literal.
     */
    public final static int ENTITY_TYPE_DEVICE= 1;
    public final static int ENTITY_TYPE_WEATHER= 3;
    public final static int ENTITY_TYPE_TIMER= 6;
    public final static int ENTITY_TYPE_PIR= 7;
    protected Activity activity;
    protected ISceneEditView view;
    protected IBaseSceneModel model;
    /**
     * Set by every edit path in this class (task and condition deletion, refresh events,
     * stick-top, condition type, sceneUpdate) and never cleared here, so once true hasSceneEdit
     * keeps returning true.
     */
    private boolean sceneEdited = false;
    /**
     * Set in initView from the launching device or from a local task of a panel-bound scene; it
     * hides the condition section and adds isRNZigbee and gwId to the chooser extras.
     */
    protected boolean zigbeeOnly;
    /**
     * Copied from the create_scene_is_all_devices extra only when no isAutoType extra is given;
     * passed on to choosers and hides the condition section.
     */
    protected boolean allDevices;
    /**
     * Read from the data manager in initView; replaced by SceneListPresenter.defualtBgs only for a
     * zigbee-only create presenter that found no backgrounds.
     */
    private List<String> sceneBgs;
    /**
     * Mesh id of the zigbee sub-device found in initView, sent as the gwId extra whenever
     * zigbeeOnly is true.
     */
    private String gwId;
    /**
     * The isAutoType launch extra, -1 when absent; 2 and 4 seed a task or condition in initView
     * and also make a successful create call createAutoSuc.
     */
    private int autoType;
    /**
     * When true the bottom save button is shown instead of loading the condition list, and a
     * created scene with conditions that is not recommended gets the enable dialog instead of
     * closing at once.
     */
    private boolean smartCreate;
    /**
     * Filled from launch extras at the end of initView and overwritten when the model posts
     * WHAT_CONDITION_ALL_SUC; read through isExistFaceDetect and isExistDoorreconition.
     */
    private boolean existFaceDetect;
    private boolean existDoorRecognition;
    /**
     * When true, addSceneTask turns a ruleEnable action request into ruleTrigger.
     */
    protected boolean manualCondition=false;
    public void setMaunalCondition(boolean isManual){
        manualCondition=isManual;
    }
    /**
     * Looked up once in the constructor and may be null, so enableSmart and disableSmart check it
     * before logging.
     */
    private StatService mStatService;
    /**
     * The model is built through the abstract factory while still inside this constructor, so a
     * subclass's createSceneModel runs before the subclass's own field initializers and must not
     * depend on them.
     */
    public BaseScenePresenter(Activity activity, ISceneEditView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        model=createSceneModel();
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // Balanced only by the unregister in onDestroy; without that call the bus keeps delivering
        // events to this presenter.
        TuyaSdk.getEventBus().register(this);
    }


    /**
     * Every handled code returns true and unknown codes go to the superclass. Each branch casts
     * msg.obj to Result and its payload to the type expected for that code, so a model posting a
     * different payload type fails with a ClassCastException.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCENE_CREATE_SUCC:
                Result result = (Result) msg.obj;
                SceneBean bean = (SceneBean) result.getObj();
                SmartSceneBean sceneBeanNew = new SmartSceneBean(bean);
                // Caches the created scene in the shared scene map under its id, wrapped in a
                // SmartSceneBean.
                SceneDataModelManager.getInstance().getSceneBeanMap().put(bean.getId(), sceneBeanNew);
                List<SceneCondition> conditions=bean.getConditions();
                // The tab switch flag is true when the scene has no conditions or exactly one
                // condition of entity type 99, and false otherwise; a single timer condition (type
                // 6) sends false, as do two type-99 conditions.
                if(conditions==null||conditions.isEmpty()||(conditions.size()==1&&conditions.get(0).getEntityType()==99)){
                    SceneEventSender.sendSceneTabSwitch(true);
                }else{
                    SceneEventSender.sendSceneTabSwitch(false);
                }
                if(model.isRecommended()){
                    SceneEventSender.sendAddSceneFromRecommand();
                }
                // Closes the earlier screens of the creation flow, then reports the zigbee
                // creation as successful to the business layer.
                SceneEventSender.closeBeforeActivity();
                SceneEventSender.closeCreateActivity();
                new SceneActionBusiness().createZigbee(activity,true);

                //创建自动化成功
                if (autoType == 4 || autoType == 2) {
                    SceneActionBusiness business =  new SceneActionBusiness();
                    business.createAutoSuc(activity, bean.getId());
                }
                // A smart creation with conditions that is not a recommended scene asks whether to
                // enable it; otherwise the screen closes with result type 1 and a null bean,
                // followed by a save-success toast.
                if (smartCreate && bean.getConditions() != null && !bean.getConditions().isEmpty() && !model.isRecommended()) {
                    view.showEnableDialog(bean.getId());
                } else {
                    finishWithResult(null, 1);
                    ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.save_success);
                }
                break;
            case MSG_SCENE_CREATE_FAIL:
                // A zigbee-only creation reports the failure to the zigbee business logic before
                // the error text is shown.
                if (zigbeeOnly){
                    new SceneActionBusiness().createZigbee(activity,false);
                }
                Result result1 = (Result) msg.obj;
                view.showToast(result1.getError());
                break;
            case MSG_SCENE_DELETE_SUCC:
                ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.ty_del_scene_succ);
                Result result2 = (Result) msg.obj;
                SmartSceneBean delBean = (SmartSceneBean) result2.getObj();
                //删除自动化
                SceneActionBusiness business =  new SceneActionBusiness();
                // Tells the business layer the id that was deleted, then returns the deleted bean
                // with result type 2.
                business.sceneDelete(activity, delBean.getId());
                finishWithResult(delBean, 2);
                break;
            // Validate and retry both carry a map payload that the view uses to hide its zigbee
            // progress view; the delete variants below do the same through hideZigbeeViewDelete.
            case WHAT_ZIGBEE_VALIDATE: {
                Result result3 = (Result) msg.obj;
                Map<String, Object> map3 = (Map<String, Object>) result3.getObj();
                view.hideZigbeeView(map3);
                break;
            }
            case WHAT_ZIGBEE_RETRY: {
                Result result3 = (Result) msg.obj;
                Map<String, Object> map3 = (Map<String, Object>) result3.getObj();
                view.hideZigbeeView(map3);
                break;
            }
            case WHAT_ZIGBEE_DELETE_RETRY: {
                Result result3 = (Result) msg.obj;
                Map<String, Object> map3 = (Map<String, Object>) result3.getObj();
                view.hideZigbeeViewDelete(map3);
                break;
            }
            case WHAT_ZIGBEE_VALIDATE_DELETE: {
                Result result3 = (Result) msg.obj;
                Map<String, Object> map3 = (Map<String, Object>) result3.getObj();
                view.hideZigbeeViewDelete(map3);
                break;
            }
            // Hides the loading dialog and broadcasts an empty task list with TYPE_EDIT.
            case WHAT_ZIGBEE_EDIT_SHOW_EMPTY:
                view.hideLoadingDialog();
                TuyaSdk.getEventBus().post(new EventSceneZigbeeModel(EventSceneZigbeeModel.TYPE_EDIT, new ArrayList<SceneTask>()));
                break;
            // Delete and modify failures both just show the Result's error text and leave the
            // screen open.
            case MSG_SCENE_DELETE_FAIL:
            case MSG_SCENE_MODIFY_FAIL:
                Result result4 = (Result) msg.obj;
                view.showToast(result4.getError());
                break;
            case MSG_SCENE_MODIFY_SUCC:
                ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.save_success);
                Result result3 = (Result) msg.obj;
                SmartSceneBean sceneBean = (SmartSceneBean) result3.getObj();
                // Same tab-switch rule as after creation, read from the conditions field of the
                // modified bean.
                List<SceneCondition> conditions2=sceneBean.conditions;
                if(conditions2==null||conditions2.isEmpty()||(conditions2.size()==1&&conditions2.get(0).getEntityType()==99)){
                    SceneEventSender.sendSceneTabSwitch(true);
                }else{
                    SceneEventSender.sendSceneTabSwitch(false);
                }
                //编辑自动化
                new SceneActionBusiness().editAuto(activity, sceneBean.getId());
                // The result type tells a caller reading the activity result which action
                // happened: 1 create, 2 delete, 3 modify.
                finishWithResult(sceneBean, 3);
                break;
            case WHAT_CONDITION_ALL_SUC:{
                Result result5 = (Result) msg.obj;
                Map<String,Object>map= (Map<String, Object>) result5.getObj();
                // The map keys are the same names initView reads from the launch intent, so both
                // sources fill the same two flags.
                existFaceDetect=(boolean)map.get("extra_exist_faceDetect");
                existDoorRecognition=(boolean)map.get("extra_exist_doorreconition");
                break;
            }
            // The payload is the scene id as a String, passed to createAutoSuc.
            case WHAT_ENABLE_AUTO_SUC:{
                Result result6 = (Result) msg.obj;
                String id= (String)result6.getObj();
                //创建自动化成功
                SceneActionBusiness business1 =  new SceneActionBusiness();
                business1.createAutoSuc(activity, id);
                break;
            }
            case WHAT_ENABLE_AUTO_FAIL:
                Result result7 = (Result) msg.obj;
                ToastUtil.shortToast(activity,result7.getError());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Requests a UI refresh, then sets an OK result holding the type code and bean and closes the
     * screen; handleMessage uses type 1 for create, 2 for delete and 3 for modify.
     */
    private void finishWithResult(SmartSceneBean bean, int type) {
        DeviceEventSender.sendUIUpdateRequest();
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("SmartSceneBean", bean);
        activity.setResult(Activity.RESULT_OK, intent);
        view.finishActivity();
    }

    /**
     * Sets the same OK result as finishWithResult but skips the UI update request.
     */
    public void onlyBack(SmartSceneBean bean, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("SmartSceneBean", bean);
        activity.setResult(Activity.RESULT_OK, intent);
        view.finishActivity();
    }

    /**
     * Entity type 99 needs no editor screen: it replaces the current scene's whole condition list
     * with one type-99 condition and sends a condition refresh with index -1. Every other type
     * opens the condition screen for the current scene id.
     */
    public void addSceneCondition(int entityType) {
        if(99==entityType){
            SceneCondition condition=new SceneCondition();
            condition.setEntityType(99);
            List<SceneCondition>list=new ArrayList<>();
            list.add(condition);
            SceneDataModelManager.getInstance().getCurEditSmartSceneBean().setConditions(list);
            SceneEventSender.updateSceneCondition(-1);
            return;
        }
        SceneActivityManager.getInstance().gotoConditionActivity(activity, entityType, model.getSceneBean().getId());
    }

    /**
     * In manual-condition mode a ruleEnable request becomes ruleTrigger before the action screen
     * opens; any other executor passes through unchanged.
     */
    public void addSceneTask(String actionExecutor) {
        if(manualCondition && TextUtils.equals(actionExecutor,"ruleEnable")){
            actionExecutor="ruleTrigger";
        }
        SceneActivityManager.getInstance().gotoActionActivity(activity, actionExecutor, model.getSceneBean().getId(), false);
    }

    /**
     * Opens the effective-period screen for the current scene id.
     */
    public void chooseEffectivePeriod() {
        Intent intent = new Intent(activity, EffectivePeriodActivity.class);
        intent.putExtra("extra_scene_id", model.getSceneBean().getId());
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * Reads the launch extras and prepares the view. With no isAutoType extra it derives the
     * zigbee and all-devices flags and decides which sections and tips to show; with an autoType
     * it forces smart-create mode and seeds one task or condition on a posted runnable. It then
     * shows the save button or calls getConditionList, and finally reads the face and door flags.
     */
    public void initView() {
        autoType = activity.getIntent().getIntExtra("isAutoType", -1);
        smartCreate=activity.getIntent().getBooleanExtra("extra_isSmartCreate",false);
        if (autoType == -1) {
            String id = activity.getIntent().getStringExtra("devId");
            allDevices = activity.getIntent().getBooleanExtra("create_scene_is_all_devices", false);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            // A zigbee sub-device as launch device forces zigbee-only, smart-create mode on that
            // device's gateway.
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                gwId = deviceBean.getMeshId();
                zigbeeOnly = true;
                smartCreate=true;
            }
            boolean isLocal = false;
            // Only an edit presenter inspects the loaded scene: a panel-bound scene becomes
            // zigbee-only when one of its tasks is a local task on a zigbee sub-device in the
            // device cache.
            if (this instanceof SceneEditPresenter && model.getSceneBean()!=null) {
                boolean isRN = model.getSceneBean().isBoundForPanel();
                isLocal=model.getSceneBean().isLocalLinkage();
                if (isRN) {//绑定面板
                    List<SceneTask> actions = model.getAllSceneTaskList();
                    flag:
                    for (SceneTask task : actions) {
                        String devId = task.getEntityId();
                        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        if(device!=null) {
                            if (device.isZigBeeSubDev() && SceneUtil.isLocalSceneTask(task)) {//zigbee设备
                                zigbeeOnly = true;
                                gwId = device.getMeshId();
                                // Stops at the first match, so gwId is the mesh id of the first
                                // qualifying task in list order.
                                break flag;
                            }
                        }
                    }
                }
            }

            sceneBgs = SceneDataModelManager.getInstance().getSceneBgs();
            if (zigbeeOnly) {
                view.hideZigeeCondition();
            }
            // A zigbee-only create presenter with no backgrounds from the data manager falls back
            // to the default background list.
            if (zigbeeOnly && (sceneBgs == null || sceneBgs.isEmpty()) && this instanceof SceneCreatePresenter) {
                sceneBgs = SceneListPresenter.defualtBgs;
            }
            if(model.getSceneBean()!=null){
                view.displaySceneImage(model.getSceneBean().getCoverColor(), model.getSceneBean().getCoverIcon(), model.getSceneBean().getBackground());
            }
            // This line reads getSceneBean without the null check used just above, so the model
            // must hold a scene bean when initView is called without an autoType.
            if (allDevices||model.getSceneBean().isBoundForWiFiPanel()) {
                view.hideZigeeCondition();
            }
            //Wi-Fi设备绑定场景手动，或指定zigbee手动
            if (model.getSceneBean().isBoundForPanel()||(zigbeeOnly && !allDevices)) {
                view.showManualTips();//手动执行场景
                view.hideZigeeCondition();
            }
            if (isLocal) {
                view.showSmartTips();
            }
        } else {
            smartCreate=true;
            // Runs later on the handler's thread instead of inside initView; an autoType other
            // than 2 or 4 seeds nothing, but smart-create mode is still set.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 2: device dp task, 4: device condition
                    switch (autoType) {
                        case 2:
                            initDpTask();
                            break;
                        case 4:
                            initConditionData();
                            break;
                    }
                }
            });
        }
         // Smart creation shows the bottom save button; otherwise getConditionList is called on
         // the model and its return value is ignored.
         if(smartCreate){
             view.showBottomSave();
         }else{
            model.getConditionList();
         }
        // Read last, so these launch values replace any earlier values of the two flags; a later
        // WHAT_CONDITION_ALL_SUC message can replace them again.
        existFaceDetect=activity.getIntent().getBooleanExtra("extra_exist_faceDetect",false);
        existDoorRecognition=activity.getIntent().getBooleanExtra("extra_exist_doorreconition",false);
    }
    public boolean isExistFaceDetect(){
        return existFaceDetect;
    }
    public boolean isExistDoorreconition(){
        return existDoorRecognition;
    }

    public abstract boolean isMaunalCondition();
    public abstract void saveScene();

    /**
     * Builds one device dp task from the extras devId, dpId, dpValue and actionDisplay. The value
     * is typed: true and false become booleans, an all-digit string becomes an Integer and
     * anything else stays a String, so dpValue 25 gives {dpId: 25} and on gives {dpId: "on"}. An
     * empty value leaves the dps map empty. The display text is split on an ASCII colon, or else
     * on the full-width colon, stored under the dp id, and the task is added to the current scene
     * before a task refresh at index -1.
     */
    private void initDpTask() {
        view.displaySceneImage(null, null, null);
        String id = activity.getIntent().getStringExtra("devId");
        String id1 = activity.getIntent().getStringExtra("dpId");
        String value = activity.getIntent().getStringExtra("dpValue");
        String name = activity.getIntent().getStringExtra("actionDisplay");
        activity.getIntent().getStringExtra("actionExcutor");
        Map<String, Object> dps = new HashMap<>();
        if (!TextUtils.isEmpty(value)) {
            if (value.equals("true")) {
                dps.put(id1, true);
            } else if (value.equals("false")) {
                dps.put(id1, false);
            } else {
                if (isNumeric(value)) {
                    dps.put(id1, Integer.parseInt(value));
                } else {
                    dps.put(id1, value);
                }
            }
        }
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(id, dps);
        Map<String, List<String>> disMap = new HashMap<>();
        List<String> disPlays = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            String[] names;
            if (name.contains(":")) {
                names = name.split(":");
            } else {
                names = name.split("：");  //特殊中文字段
            }
            if (names.length > 0) {
                for (String str : names) {
                    disPlays.add(str);
                }
            }
            disMap.put(id1, disPlays);
        }
        task.setActionDisplayNew(disMap);
        SceneDataModelManager.getInstance().sceneTaskCreate(null, task);
        SceneEventSender.updateSceneTask(-1);
    }
    /**
     * Builds one device condition from the extras. true and false give a BoolRule and a non-digit
     * value an EnumRule, each keyed "dp" plus the dp id; an all-digit value gives a ValueRule
     * whose comparator is < for operator less, = for equal and > for anything else, so dpId 3,
     * value 30 and operator less give dp3 < 30. An empty value leaves the rule null. A device
     * missing from the cache ends the method with nothing added.
     */
    public void initConditionData(){
        view.displaySceneImage(null, null, null);
        String devId = activity.getIntent().getStringExtra("devId");
        String id = activity.getIntent().getStringExtra("dpId");
        String value = activity.getIntent().getStringExtra("dpValue");
        String operator = activity.getIntent().getStringExtra("operator");
        String display = activity.getIntent().getStringExtra("exprDisplay");
        String entityType=activity.getIntent().getStringExtra("entityType");
        activity.getIntent().getStringExtra("extraInfo");
        Rule rule = null;
        if (!TextUtils.isEmpty(value)) {
            if (value.equals("true")) {
                rule = BoolRule.newInstance("dp" + id, true);
            } else if (value.equals("false")) {
                rule = BoolRule.newInstance("dp" + id, false);
            } else {
                if (isNumeric(value)) {
                    String comparator=">";
                    if("less".equals(operator)){
                        comparator="<";
                    }else if("equal".equals(operator)){
                        comparator="=";
                    }
                    rule = ValueRule.newInstance(
                            "dp" + id,
                            comparator,
                            Integer.valueOf(value));
                } else {
                    rule = EnumRule.newInstance("dp" + id, value);

                }
            }
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        SceneCondition condition=SceneCondition.createDevCondition(deviceBean, id, rule);
        condition.setExprDisplay(display);
        condition.setEntityType(Integer.parseInt(entityType));
        // Index -1 adds the condition to the current scene under edit, with the refresh sent at
        // the same index.
        SceneDataModelManager.getInstance().sceneConditionUpdate(null,condition,-1);
        SceneEventSender.updateSceneCondition(-1);
    }
    /**
     * True when every character is an ASCII digit; the pattern also matches the empty string, and
     * both callers test for emptiness first. A minus sign or decimal point gives false, so -5 or
     * 2.5 are kept as strings or enum rules.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }
    /**
     * A recommended scene goes through its own model delete. Otherwise a scene that is not a local
     * linkage and has no conditions is checked for a local task on a zigbee sub-device with a mesh
     * id; if one exists the view shows the zigbee delete progress and the model removes all tasks
     * through zigbeeAllDelete. Every other scene goes straight to deleteScene.
     */
    public void delete() {
        if(model.getSceneBean().isRecommended()){
            model.deleteRecommendScene();
        }else{
            List<SceneTask> actions = model.getAllSceneTaskList();
            boolean flag=false;
            if (!model.getSceneBean().isLocalLinkage()&&(model.getSceneBean().getConditions() == null||model.getSceneBean().getConditions().isEmpty())){
                flag:
                for (SceneTask task : actions) {
                    String devId = task.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null && deviceBean.isZigBeeSubDev()&&SceneUtil.isLocalSceneTask(task)&&!TextUtils.isEmpty(deviceBean.getMeshId())) {
                        flag=true;
                        break flag;
                    }
                }
            }
            if(flag){
                view.showDeleteZigbeeValidateView();
                model.zigbeeAllDelete(actions);
            }else{
                model.deleteScene();
            }
        }
    }
    /**
     * Skips the recommended and zigbee checks that delete performs and calls deleteScene directly.
     */
    public void modelDelete() {
        model.deleteScene();
    }

    /**
     * Marks the scene as edited without changing model data.
     */
    public void sceneUpdate() {
        sceneEdited = true;
    }
    /**
     * Removes the task from the model, then redraws the task list from the model's menu list.
     */
    public void deleteTask(SceneTask task, int pos) {
        model.deleteTask(task, pos);
        view.updateTaskList(model.getTaskMenuList());
        sceneEdited = true;
    }
    public Map<String, SmartSceneBean> getSceneMap() {
        return model.getSceneMap();
    }
    /**
     * Same pattern as deleteTask, for conditions.
     */
    public void deleteCondition(SceneCondition condition, int pos) {
        model.deleteCondition(condition, pos);
        view.updateConditionList(model.getConditionMenuList());
        sceneEdited = true;
    }
    /**
     * Opens the action chooser with the current tasks grouped so it knows what is already in use:
     * rule tasks split into ruleTrigger (manual list) and other rule executors (smart list), push
     * and voice tasks set flags, and every other task adds its executor property keys under its
     * entity id. Two tasks on device A with property keys 1 and 2 give taskDevDp {A: ["1", "2"]}.
     */
    public void addTask(int tempId) {
        List<SceneTask> sceneTasks = model.getAllSceneTaskList();
        List<SceneTask> ManualList = new ArrayList<>();//手动场景
        List<SceneTask> smartList = new ArrayList<>();//智能场景
        Map<String, List<String>> map = new HashMap<>();
        Intent intent = new Intent(activity, ActionChooseActivity.class);
        for (SceneTask task : sceneTasks) {
            if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
                if ("ruleTrigger".equals(task.getActionExecutor())) {
                    ManualList.add(task);
                } else {
                    smartList.add(task);
                }
            } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                intent.putExtra("isChoosePush", true);
            } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                intent.putExtra("isChoosePhone", true);
            } else {
                // Keys accumulate per entity, so several tasks on one device merge into a single
                // list; a repeated key is kept twice.
                List<String> dps = map.get(task.getEntityId());
                Map<String, Object> property = task.getExecutorProperty();
                if (dps == null) {
                    dps = new ArrayList<>();
                }
                if (property != null) {
                    dps.addAll(property.keySet());
                }
                map.put(task.getEntityId(), dps);
            }
        }
        intent.putExtra("type", tempId);
        intent.putExtra("manualTask", ((Serializable) ManualList));
        intent.putExtra("smartTask", ((Serializable) smartList));
        intent.putExtra("extra_scene_id", model.getSceneBean().getId());
        intent.putExtra("taskDevDp", (Serializable) map);
        if (zigbeeOnly) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", gwId);
        }

        // All-devices mode is also passed for a Wi-Fi-panel-bound scene that is not a new local
        // scene.
        if (allDevices
                || (model.getSceneBean() != null && model.getSceneBean().isBoundForWiFiPanel() && !model.getSceneBean().isNewLocalScene())) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }
    /**
     * Picks the editor screen from the condition's entity type, passing the scene id, the template
     * id and the condition serialized with fastjson. An entity type not tested here opens nothing.
     */
    public void editCondition(SceneCondition condition, int tempId) {
        // Weather is numeric when the first entry of the expression is a list whose third item is
        // an Integer: [x, <, 25] opens the value operator screen, while [x, ==, "y"] opens the
        // option list screen.
        if (condition.getEntityType() == 3) {//天气
            int adInt = 0;
            List list = condition.getExpr();
            if (list != null) {
                // A failed cast while reading the expression is printed and the condition is
                // treated as non-numeric.
                try {
                    if (list.size() > 0) {
                        List valList = (List) list.get(0);
                        if (valList.size() > 2 && valList.get(2) instanceof Integer) {//数字
                            adInt = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (adInt == 1) {
                Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_condition_temp_id", tempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(condition));
                intent.putExtra("extra_is_edit", true);
                ActivityNavigator.startActivity(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity, ConditionOperateListActivity.class);
                intent.putExtra("extra_condition_temp_id", tempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(condition));
                intent.putExtra("extra_is_edit", true);
                ActivityNavigator.startActivity(activity, intent, 0, false);
            }
        } else if (condition.getEntityType() == ENTITY_TYPE_TIMER) {//时间
            Intent intent = new Intent(activity, ConditionTimerActivity.class);
            intent.putExtra("extra_condition_temp_id", tempId);
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_timer_condition", condition);
            ActivityNavigator.startActivity(activity, intent, 0, false);
        } else if (condition.getEntityType() == 9) {
            List<SceneCondition>faceConditions=model.getAllFaceConditions(condition.getEntityId());
            Intent intent = new Intent(activity, FaceDetectActivity.class);
            intent.putExtra("devId", condition.getEntityId());
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(faceConditions));
            ActivityNavigator.startActivity(activity, intent, 0, false);
        }else if (condition.getEntityType() == 11) {
            Intent intent=new Intent(activity, DoorRecoginitionActivity.class);
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("devId", condition.getEntityId());
            intent.putExtra("extra_condition_temp_id", tempId);
            intent.putExtra("extra_condtion_data", JSONObject.toJSONString(condition));
            ActivityNavigator.startActivity(activity, intent, 0, false);

        } else if(condition.getEntityType() == ENTITY_TYPE_PIR||condition.getEntityType()==ENTITY_TYPE_DEVICE||condition.getEntityType()==13){
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
            if (devBean == null) {
                return;
            }
            Map<String, SchemaExt> schemaExtMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId()));
            boolean isPercent = PercentUtils.isPercent(schemaExtMap, condition.getEntitySubIds());
            boolean isPercent1 = PercentUtils.isPercent1(schemaExtMap, condition.getEntitySubIds());
            boolean secondsToHour=SceneUtil.isSecndsToHour(schemaExtMap, condition.getEntitySubIds());

            Map<String, SchemaBean> schemaBeanMap = devBean.getSchemaMap();
            boolean adInt =false;
            if (schemaBeanMap != null) {
                SchemaBean schemaBean = schemaBeanMap.get(condition.getEntitySubIds());

                if(schemaBean != null && TextUtils.equals(schemaBean.getSchemaType(),"value")){
                    adInt =true;
                }
            }

            if (adInt) {
                Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_is_edit", true);
                intent.putExtra("devId", condition.getEntityId());
                intent.putExtra("extra_condition_temp_id", tempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(condition));
                ActivityNavigator.startActivity(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity, ConditionOperateListActivity.class);
                intent.putExtra("devId", condition.getEntityId());
                intent.putExtra("extra_condition_temp_id", tempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(condition));
                intent.putExtra("extra_operate_percent", isPercent);
                intent.putExtra("extra_operate_percent_1", isPercent1);
                intent.putExtra("extra_operate_second_to_hour", secondsToHour);
                ActivityNavigator.startActivity(activity, intent, 0, false);
            }
        } else if ((condition.getEntityType() == 10)) {//地理围栏
            // Needs geo-fencing support on this device; without it only a not-supported toast is
            // shown.
            if (FeatureSupport.isGeoFencingAvailable()) {
                Intent intent = new Intent(activity, GeofenceSelectActivity.class);
                intent.putExtra("extra_condition_temp_id", tempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(condition));
                ActivityNavigator.startActivity(activity, intent, 0, false);
            } else {
                ToastUtil.shortToast(activity, R.string.scene_android_not_support);
            }
        }
    }
  /**
   * Picks the editor for an existing task from its executor. Rule tasks open a template screen
   * listing every task of the same group (ruleTrigger, or ruleEnable plus ruleDisable); push,
   * voice and SMS tasks share one screen with a flag for each kind already present; delay,
   * infrared, group and device dp tasks each get their own screen. Other executors open nothing.
   * type is passed on as extra_task_temp_id, or as taskPosition for infrared tasks.
   */
  public void editTask(SceneTask task, int pos, int type) {
        String actionExecType = task.getActionExecutor();
        model.getTaskMenuList();
        if(!TextUtils.isEmpty(actionExecType)&&actionExecType.startsWith("rule")){
            List<SceneTask> actions = model.getAllSceneTaskList();
            List<SceneTask> scenes = new ArrayList<>();
            if(TextUtils.equals("ruleTrigger",actionExecType)){//手动任务
            for (SceneTask task1 : actions) {
                if (!TextUtils.isEmpty(task1.getActionExecutor()) && task1.getActionExecutor().equals("ruleTrigger")) {
                    scenes.add(task1);
                }
            }
                Map<String,Object>params= new HashMap<>();
                params.put(DATA_ENTITY_ID, task.getEntityId());
                params.put(DATA_SCENES, scenes);
                params.put("extra_scene_id", model.getSceneBean().getId());
                TemplateActivityUtils.gotoActivity(ChooseManualActivity.class,activity,"scene_choose_manual.mist",params,"family");
            }else{
                for (SceneTask task1 : actions) {
                    if (!TextUtils.isEmpty(task1.getActionExecutor())&&(task1.getActionExecutor().equals("ruleEnable")||task1.getActionExecutor().equals("ruleDisable"))) {
                        scenes.add(task1);
                    }
                }
                Map<String,Object>params= new HashMap<>();
                params.put(DATA_ENTITY_ID, task.getEntityId());
                params.put(DATA_SCENES, scenes);
                params.put("extra_scene_id", model.getSceneBean().getId());
                TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class,activity,"scene_choose_smart.mist",params,"family");
            }
        } else if (TextUtils.equals(actionExecType, "appPushTrigger")
                || TextUtils.equals(actionExecType, "mobileVoiceSend") || TextUtils.equals(actionExecType, "smsSend")) {
            Intent intent = new Intent(activity, PushOperatorActivity.class);
            for (SceneTask task1 : model.getAllSceneTaskList()) {
                if (TextUtils.equals(task1.getActionExecutor(), "appPushTrigger")) {
                    intent.putExtra("isChoosePush", true);
                }
                if (TextUtils.equals(task1.getActionExecutor(),"mobileVoiceSend")) {
                    intent.putExtra("isChoosePhone", true);
                }
                if (TextUtils.equals(task1.getActionExecutor(),"smsSend")) {
                    intent.putExtra("isChooseSms", true);
                }
            }
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            ActivityNavigator.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(actionExecType, "delay")) {
            Intent intent = new Intent(activity, DelayActivity.class);
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", type);
            ActivityNavigator.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(actionExecType, "irIssueVii")) {
            // The panel receives a copy of the device bean made by a fastjson round trip, so the
            // UI id set below changes only that copy and not the cached device.
            AbsPanelCallerService apanelcallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
               String id = task.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if(deviceBean!=null){
                String jsonString = JSONObject.toJSONString(deviceBean);
                deviceBean  = JSONObject.parseObject(jsonString,DeviceBean.class);

                // The task's uiid is JSON holding id and android_online; the panel UI id joins
                // them with an underscore, so id abc and android_online 1.0 give abc_1.0. A parse
                // failure is printed and the device's own UI id is kept.
                String uiid = task.getUiid();
                if(!TextUtils.isEmpty(uiid)){
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(uiid);
                        String id_UI = (String) jsonObject.get("id");
                        String android = (String) jsonObject.get("android_online");
                        String uiID= id_UI+"_"+android;
                        deviceBean.getProductBean().getUiInfo().setUi(uiID);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Without a panel caller service nothing opens.
                if (apanelcallerService != null) {
                    Bundle bundle = new Bundle();
                    Map<String, Object> exPro = task.getExtraProperty();
                    // Each extra property value is cast to String for the bundle, while the
                    // executor property map goes in as one JSON string.
                    for (Map.Entry<String, Object> entry : exPro.entrySet()) {
                        bundle.putString(entry.getKey(), (String) entry.getValue());
                    }
                    bundle.putString("executorProperty", JSONObject.toJSONString(task.getExecutorProperty()));

                    bundle.putInt("taskPosition", type);
                    apanelcallerService.goPanel(activity, deviceBean, null, bundle);
                }
            }
        } else if(TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
            Intent intent = new Intent(activity, ActionCreateListActivity.class);
            // Group tasks hold the numeric group id as their entity id; an unknown group opens
            // nothing, and the first member device, if any, is passed as devId.
            GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(task.getEntityId()));
            if(bean == null){
                return;
            }
            List<DeviceBean> deviceBeans = bean.getDeviceBeans();
            if(deviceBeans != null && !deviceBeans.isEmpty()){
                intent.putExtra("devId",deviceBeans.get(0).getDevId());
            }
            intent.putExtra("extra_task_data",JSONObject.toJSONString(task));
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", type);
            intent.putExtra("extra_group_id",Long.valueOf(task.getEntityId()));
            intent.putExtra("extra_is_group",true);
            ActivityNavigator.startActivity(activity, intent, 0, false);
        }else if(TextUtils.equals( task.getActionExecutor(), "dpIssue")) {
            Intent intent = new Intent(activity, ActionCreateListActivity.class);
            // A device missing from the cache opens nothing.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            if (deviceBean == null) {
                return;
            }
            intent.putExtra("devId", task.getEntityId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(task));
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", type);
            if(TextUtils.equals( "deviceGroupDpIssue",task.getActionExecutor())){
                intent.putExtra("extra_group_id",Long.valueOf(task.getEntityId()));
                intent.putExtra("extra_is_group",true);
            }
            ActivityNavigator.startActivity(activity, intent, 0, false);
        }
    }

        /**
         * True when the name in the view differs from the model's name, the model reports its own
         * edit, or any edit path in this class set sceneEdited.
         */
        public boolean hasSceneEdit() {
        if (!view.getSceneName().equals(model.getSceneName()) || model.hasEdit() || sceneEdited) {
            return true;
        }
        return false;
    }

    /**
     * A blank or all-space name opens the name dialog, told whether this is the manual-add screen,
     * and fails; otherwise a scene without tasks fails with a toast. Conditions are not checked
     * here.
     */
    protected boolean checkSceneValid() {
        String sceneName = view.getSceneName();
        if (TextUtils.isEmpty(sceneName) || CommonUtil.isStringAllSpace(sceneName)) {
            view.showEditNameDialog(activity instanceof ManualAddActivity);
            return false;
        } else {
            List<SceneTask> list = model.getAllSceneTaskList();
            if (list == null || list.isEmpty()) {
                view.showToast(R.string.actions_not_empty);
                return false;
            }
        }
        return true;
    }

    /**
     * Answers a face-conditions request by sending every face condition of the requested device
     * back through the scene event sender.
     */
    @Override
    public void onEvent(SceneFaceConditionsGetModel eventModel) {

        String devId=eventModel.getDevId();
        SceneEventSender.sendFaceCondtionsData(model.getAllFaceConditions(devId));
    }

    /**
     * Notice and list tasks only need a redraw; the model is not marked as edited here.
     */
    @Override
    public void onEvent(AddSceneNoticeTaskventModel eventModel) {
        sceneEdited = true;
        view.updateTaskList(model.getTaskMenuList());
    }

    /**
     * Condition and task refreshes also mark the model edited; the task refresh is delivered on
     * the main thread and calls updateAction before the task list is redrawn.
     */
    @Override
    public void onEvent(SceneConditionRefreshModel eventModel) {
        sceneEdited = true;
        model.sceneHasEdit();
        view.updateConditionList(model.getConditionMenuList());
    }
    @Override
    public void onEventMainThread(SceneTaskRefreshModel eventModel) {
        sceneEdited = true;
        model.sceneHasEdit();
        model.updateAction();
        view.updateTaskList(model.getTaskMenuList());
    }

    @Override
    public void onEvent(AddSceneListTaskEventModel eventModel) {
        sceneEdited = true;
        view.updateTaskList(model.getTaskMenuList());
    }

    /**
     * Unregisters from the bus before destroying the model; the model is cast to BaseModel, so
     * every createSceneModel result must extend it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) model).onDestroy();
    }
    /**
     * Marks the scene edited and lets the view redraw the effective period.
     */
    @Override
    public void onEvent(UpdateEffectivePeriodModel eventModel) {
        sceneEdited = true;
        view.updateEffectivePeriod();
    }
    /**
     * Marks the scene edited before passing the stick-top choice to the model.
     */
    public void setStickTop(boolean stickTop) {
        sceneEdited = true;
        model.setStickTop(stickTop);
    }
    /**
     * Updates both the model and the view so the condition type shown matches what will be saved.
     */
    public void setConditionType(int type) {
        sceneEdited = true;
        model.setConditionType(type);
        view.updateConditionType(type);
    }


    public boolean isOnlyZigbee() {
        return zigbeeOnly;
    }
    public boolean isBoundForWiFiPanel() {
        return model.getSceneBean().isBoundForWiFiPanel();
    }
    /**
     * Opens the device chooser with the property keys already used per device, built like
     * addTask's taskDevDp but from every task whatever its executor; the map extra is left out
     * when empty.
     */
    public void gotoZigbeeDeivce() {
        Map<String, List<String>> map = new HashMap<>();
        List<SceneTask> sceneTasks = model.getAllSceneTaskList();
        if (sceneTasks != null) {
            for (SceneTask task : sceneTasks) {
                List<String> dps = map.get(task.getEntityId());
                Map<String, Object> property = task.getExecutorProperty();
                if (dps == null) {
                    dps = new ArrayList<>();
                }
                if (property != null) {
                    dps.addAll(property.keySet());
                }
                map.put(task.getEntityId(), dps);
            }
        }
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", model.getSceneBean().getId());
        if(zigbeeOnly){
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", gwId);
        }
        if (!map.isEmpty()) {
            intent.putExtra("taskDevDp", (Serializable) map);
        }
        if (allDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

     /**
      * Logs a statistics event when the service exists, then asks the model to enable the scene
      * with the given id.
      */
     public void enableSmart(String sceneId) {
         if(mStatService!=null){
             mStatService.event("7459a8c7154929a2c2b94352b0720fc6");
         }

         model.enableSmart(sceneId);
     }

    /**
     * Same pattern as enableSmart, with its own statistics event, ending in a model disable.
     */
    public void disableSmart(String sceneId) {
        if(mStatService!=null){
            mStatService.event("234cd330202851f8115d740f5df0423b");
        }
        model.disableSmart(sceneId);
    }
    /**
     * Modify-action events are received but ignored in this class.
     */
    @Override
    public void onEvent(SceneModifyActionEventModel event) {

    }
    /**
     * Called from the base constructor, so it runs before any subclass constructor body or field
     * initializer.
     */
    protected abstract IBaseSceneModel createSceneModel();
}

/*
 * Drives a scene list screen. It asks a model for scenes, families and default backgrounds, and
 * the results come back as Handler messages in handleMessage, which ends loading, shows toasts or
 * tells other parts of the app that scene data changed. The constructor registers this presenter
 * with the event bus, with the scene manager when the view is a Fragment, and with family, home
 * page, device and area services. Most of those callbacks call getSceneList, and onDestroy removes
 * the registrations and cancels the timer. Running a scene splits its actions between local
 * Zigbee, mesh, group and Wi-Fi paths and a cloud request, based on device state and task type.
 * Navigation methods put the scene being edited into the shared scene data manager before they
 * start edit, sort, log, recommendation or execute screens.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnAreaCompleteListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.bean.DeviceMoveSortListener;
import com.tuya.smart.light.manage_api.AbsManageService;
import com.tuya.smart.light.manage_api.OnAreaChangeObserver;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.FragmentUpdateDataEvent;
import com.tuya.smart.scene.base.event.SceneEnableOrDisableEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneListUpdateEvent;
import com.tuya.smart.scene.base.event.SceneTabSwitchEvent;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;
import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;
import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.model.SceneListUpdateModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.PersonalInfoEvent;
import com.tuyasmart.stencil.event.SceneListModifyEvent;
import com.tuyasmart.stencil.event.SceneRefreshEvent;
import com.tuyasmart.stencil.event.UIUpdateEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;
import unnamed.HeadPicChangedEvent;
import unnamed.UIUpdateEventModel;
import unnamed.SceneListReloadEvent;
import unnamed.SceneRefreshEventModel;
import unnamed.SceneStateEvent;

/**
 * The class implements one event interface for each bus event it takes. Registering with the event
 * bus in the constructor routes those onEvent and onEventMainThread calls here until onDestroy
 * unregisters it.
 */
public class SceneListPresenter extends BasePresenter
        implements NetWorkStatusEvent, DeleteRecommandEvent, FragmentUpdateDataEvent, SceneEnableOrDisableEvent, SceneListUpdateEvent, SceneTabSwitchEvent, PersonalInfoEvent, SceneListModifyEvent, SceneRefreshEvent, UIUpdateEvent {
    /**
     * These are message codes the model posts to the handler it gets in the constructor, and
     * handleMessage switches on them. Codes that handleMessage does not list go to BasePresenter.
     */
    public static final int WHAT_UPDATE_SCENE_SUC = 20002;
    public static final int WHAT_UPDATE_SCENE_FAIL = 20003;
    public static final int WHAT_GET_DEFAULT_BG_SUC = 20005;
    /**
     * Shared by every presenter instance. A successful default-background response replaces the
     * list rather than appending to it. The list is emptied only by onDestroy, or replaced by
     * setDefualtBgs.
     */
    public static ArrayList<String> defualtBgs = new ArrayList<>();
    /**
     * These are result codes for the scene list, execute and delete requests. They are read in
     * handleMessage.
     */
    public final static int MSG_GET_SCENE_LIST_FAIL = 1234;
    public final static int MSG_GET_SCENE_LIST_SUCC = 1235;
    public final static int MSG_SCENE_EXECUTE_FAIL = 1236;
    public final static int MSG_SCENE_EXECUTE_SUCC = 1237;
    public final static int MSG_SCENE_DELETE_FAIL = 1238;
    public final static int MSG_SCENE_DELETE_SUCC = 1239;
    public static final int MSG_GET_RECOMMEND_SCENE_LIST_FAIL = 12341;
    public static final int MSG_GET_RECOMMEND_SCENE_LIST_SUCC = 12351;
    public final static int WHAT_GET_FAMILIES_SUC = 2008;
    public final static int WHAT_GET_SCENE_COLLECTIONS_SUC = 2010;
    public static final int EVENT_SCENE_DATA_MANUAL = 2002;
    public static final int EVENT_SCENE_DATA_SMART = 2003;

    /**
     * These are intent extra keys. gotoAddSmartScene writes EXTRA_DEFAULT_BG, and the two
     * execute-screen methods write EXTRA_EXECUTE_SCENE and EXTRA_SCENE_CONTAIN.
     */
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_GATEWAY_ID = "gwId";
    public static final String EXTRA_DEFAULT_BG = "defaultBg";
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";
    public static final int TYPE_SCENE_MANUAL = 0;
    public static final int TYPE_SCENE_SMART = 1;
    public static final int TYPE_SCENE_SMART_CONDITION = 2;
    public static final String EXTRA_IS_RN_ZIGBEE = "isRNZigbee";
    private final Activity activity;
    /**
     * This flag is static, so it is shared by every presenter instance. When it is false, only
     * notifications from the scene manager stop reloading the list. Family, device, area, network
     * and bus triggers still call getSceneList.
     */
    private static boolean autoRefreshEnabled = true;
    protected ISceneListModel model;
    protected ISceneListView view;
    private StatService statService;
    private AbsFamilyService familyService;
    private AbsHomePageViewService homePageViewService;
    private AbsDeviceService deviceService;
    private final TuyaMallService mallService;
    /**
     * This timer runs delayed mesh commands from executeLocalTasks on its own thread. onDestroy
     * cancels it, and after that java.util.Timer throws IllegalStateException for any new schedule
     * call.
     */
    private Timer timer;
    private final AbsManageService manageService;
    private final AbsFamilyBusinessService familyBusinessService;

    public SceneListPresenter(Activity activity, ISceneListView view) {
        super(activity);
        this.activity = activity;
        // The model gets this presenter's mHandler, so every asynchronous result it produces comes
        // back through handleMessage on the handler's thread.
        model = new SceneListModel(activity, mHandler);
        this.view = view;

        statService = (StatService) MicroContext.getServiceManager().
                findServiceByInterface(StatService.class.getName());

        familyService = MicroContext.getServiceManager().
                findServiceByInterface(AbsFamilyService.class.getName());

        // Scene manager listeners are registered only when the view is a Fragment. onDestroy
        // unregisters them in every case, because both listener fields are non-null until then.
        if (view instanceof Fragment) {
            registerSceneManagerListeners();
        }

        // The observers registered here update the family name, clear and reload scenes on a
        // family switch, and show or hide the family title in the toolbar.
        if (null != familyService) {
            familyService.registerFamilyShiftObserver(familyChangeObserver);
            familyService.registerFamilyUpdateToolBarObserver(toolbarObserver);
        }

        homePageViewService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsHomePageViewService.class.getName());
        if (homePageViewService != null) {
            homePageViewService.registerOnSortListener(deviceMoveSortListener);
        }
        deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerDeviceServiceListener(deviceServiceListener);
        }
        // mallSupported starts false and becomes true only when the mall service exists and
        // reports support. Nothing here sets it back to false.
        mallService = MicroServiceManager.getInstance().
                findServiceByInterface(TuyaMallService.class.getName());
        if (mallService != null) {
            if (mallService.isSupportMall()) {
                mallSupported = true;
            }
        }
        // Registering on the event bus before the requests below means bus events sent while
        // loading already reach this presenter.
        TuyaSmartSdk.getEventBus().register(this);
        timer = new Timer();
        familyService = MicroServiceManager.getInstance().
                findServiceByInterface(AbsFamilyService.class.getName());
        // This asks for the family list. The answer arrives as WHAT_GET_FAMILIES_SUC and fills
        // familyCount.
        model.requestFamilys();
        manageService = MicroServiceManager.getInstance().
                findServiceByInterface(AbsManageService.class.getName());
        // The area observer and the area-complete listener below both just reload the scene list
        // when areas change.
        if (null != manageService) {
            manageService.registerAreaSortShiftObserver(areaChangeObserver);
        }
        familyBusinessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (familyBusinessService != null) {
            familyBusinessService.registerAreaCompleteListener(areaCompleteListener);
        }
    }

    /**
     * This holds the number of families from the WHAT_GET_FAMILIES_SUC result. It stays 0 until
     * that message has been handled.
     */
    private int familyCount = 0;

    /**
     * This reloads the list when the scene manager reports a change, unless setStart(false) has
     * turned off auto refresh. Collection updates are ignored.
     */
    private ISmartUpdateListener smartUpdateListener = new ISmartUpdateListener() {
        @Override
        public void onSmartUpdateListener() {
            if (autoRefreshEnabled) {
                getSceneList();
            }
        }

        @Override
        public void onCollectionsUpdateListener() {
        }
    };

    /**
     * Device-level scene updates only refresh the cache manager. They do not start a model reload.
     */
    private IDevSceneListUpdateListener devSceneListUpdateListener = new IDevSceneListUpdateListener() {
        @Override
        public void onDevSceneListUpdate(List<SceneBean> sceneBeans) {
            updateSceneCaches(sceneBeans);
        }
    };

    /**
     * A change in the order of home page devices reloads the scenes, so the list keeps the same
     * order.
     */
    private DeviceMoveSortListener deviceMoveSortListener = new DeviceMoveSortListener() {
        @Override
        public void onMoveSortListener() {
            getSceneList();
        }
    };

    /**
     * Group changes and removed devices always reload the list. An added device triggers a reload
     * only when the home data cache already knows it and one of its five gateway checks is true.
     * Name and share changes are ignored.
     */
    private OnDeviceServiceListener deviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDeviceAdd(String devId) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi() || deviceBean.isSigMeshWifi() || deviceBean.isBleMeshWifi() || deviceBean.isBlueMeshWifi())) {
                getSceneList();
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            getSceneList();
        }

        @Override
        public void onGroupAdd(long groupId) {
            getSceneList();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            getSceneList();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {

        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> shareGroupBeans) {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> shareDeviceBeans) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }
    };

    /**
     * On a family switch the title is updated in every case. The cached scene map is cleared and
     * scenes are reloaded only for a nonzero home id. The first tab is always selected afterwards,
     * even for home id 0.
     */
    private OnFamilyChangeExObserver2 familyChangeObserver = new OnFamilyChangeExObserver2() {
        @Override
        public void onFamilyShift(long homeId, String name) {
            view.updateFamilyName(name);
            if (homeId != 0L) {
                SceneDataModelManager.getInstance().clearSceneMap();
                getSceneList();
            }
            view.switchTabByPos(0, true);
        }

        @Override
        public void onCurrentFamilyRemoved(long homeId, String homeName, boolean isCurrentHome) {

        }

        @Override
        public void onNotifyNoneFamily(boolean hasNoneFamily) {

        }

        @Override
        public void onCurrentFamilyNameChanged(String newName) {
            view.updateFamilyName(newName);
        }

        @Override
        public void onNotifyNoneFamily() {

        }

        // When the list of families changes, only the title is updated, and only if there is a
        // current home. Scenes are not reloaded here.
        @Override
        public void onNotifyAvailableFamiliesChanged(List<HomeBean> homes, HomeBean currentHome) {
            if (currentHome != null) {
                view.updateFamilyName(currentHome.getName());
            }
        }
    };

    /**
     * Sorting, removing or renaming an area each reload the scene list, because room tabs and
     * scene grouping depend on area data.
     */
    private OnAreaChangeObserver areaChangeObserver = new OnAreaChangeObserver() {
        @Override
        public void onAreaSortChanged() {
            getSceneList();
        }

        @Override
        public void onAreaRemoved(long areaId) {
            getSceneList();
        }

        @Override
        public void onAreaNameChanged(long homeId, String name) {
            getSceneList();
        }
    };

    /**
     * The toolbar observer only passes the show flag to the view.
     */
    private OnFamilyUpdateToolBarObserver toolbarObserver = new OnFamilyUpdateToolBarObserver() {
        @Override
        public void onToolbarUpdate(boolean isShow) {
            view.isShowFaimlyTitle(isShow);
        }
    };


    /**
     * A finished area change also reloads the scenes. The area and home ids are not used.
     */
    private OnAreaCompleteListener areaCompleteListener = new OnAreaCompleteListener() {
        @Override
        public void onAreaComplete(long areaId, long homeId) {
            getSceneList();
        }
    };

    private void updateSceneCaches(List<SceneBean> sceneBeans) {
        SceneCacheDataManager.getInstance().updateCaches(sceneBeans);
    }

    /**
     * This writes the static flag, so the setting applies to all presenters and not just this one.
     */
    public void setStart(boolean autoRefreshEnabled) {
        this.autoRefreshEnabled = autoRefreshEnabled;
    }

    private boolean mallSupported = false;

    public boolean isSupportMall() {
        return mallSupported;
    }

    /**
     * This does nothing when there is no family service or the current home id is 0. Otherwise the
     * view gets the current home name from the family service.
     */
    public void updateFamilyName() {
        if (null != familyService && 0 != familyService.getCurrentHomeId()) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeBean();
            if (TextUtils.equals(familyService.getCurrentHomeName(), activity.getString(R.string.ty_home_default_home_name)) && familyCount <= 1) {
                view.updateFamilyName(familyService.getCurrentHomeName());
            } else {
                view.updateFamilyName(familyService.getCurrentHomeName());
            }
        }
    }

    /**
     * This is called only from the constructor, and only when the view is a Fragment. It registers
     * for both scene-wide updates and device scene list updates.
     */
    private void registerSceneManagerListeners() {
        TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(smartUpdateListener);
        TuyaHomeSdk.getSceneManagerInstance().reisterDevSceneListUpdateListener(devSceneListUpdateListener);
    }

    /**
     * On each resume the view checks again whether to show the default-scene tip.
     */
    public void onResume() {
        view.checkDefaultSceneTip();
    }

    /**
     * Returns true for each code handled here and passes any other code to
     * BasePresenter.handleMessage, so base messages still work.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_SCENE_LIST_SUCC:
                view.loadFinish();
                // After loading ends, fragment listeners, device listeners and the optional scene
                // data service are told the data changed, so other screens rebuild from the new
                // list.
                SceneEventSender.sendFragmentUpdata();

                DeviceEventSender.sendUpdateSceneList(null);
                SceneDataService sdService = (SceneDataService) MicroContext.findServiceByInterface(SceneDataService.class.getName());
                if (sdService != null) {
                    sdService.sceneDataUpdate();// 结构化场景数据
                }
                break;
            case MSG_SCENE_EXECUTE_FAIL:
                break;
            case MSG_GET_SCENE_LIST_FAIL:
                view.loadFinish();
                break;
            case MSG_SCENE_DELETE_FAIL:
                // A failed delete carries a Result, and its error text is shown as a toast. A
                // failed execute shows nothing.
                Result resultb = (Result) msg.obj;
                view.showToast(resultb.getError());
                break;
            case MSG_SCENE_DELETE_SUCC:
                view.loadFinish();
                break;
            case MSG_SCENE_EXECUTE_SUCC:
                view.showToast(R.string.ty_smart_scene_start_succ);
                break;
            case WHAT_UPDATE_SCENE_SUC:
                break;
            case WHAT_GET_FAMILIES_SUC:
                // Expects the Result's obj to be a non-null Integer count, because unboxing null
                // would throw NullPointerException.
                familyCount = (Integer) ((Result) msg.obj).obj;
                break;
            case WHAT_UPDATE_SCENE_FAIL:
                // The failure payload is a map whose "error" entry goes to the view. A null map
                // shows nothing.
                Map<String, String> result2 = (Map<String, String>) ((Result) msg.obj).getObj();
                if (result2 != null) {
                    String error = result2.get("error");
                    view.updateFail(error);
                }
                break;
            case WHAT_GET_DEFAULT_BG_SUC:
                ArrayList<String> list = (ArrayList<String>) ((Result) msg.obj).getObj();
                // A missing list is treated as empty.
                if (null == list) {
                    list = new ArrayList<>();
                }
                // This copies into a new list, so the static field never shares the model's list.
                // Later changes on either side do not affect the other.
                defualtBgs = new ArrayList<>(list);
                break;
            // Code 5 carries a ready-made message string in obj, and it is shown as is.
            case 5:
                view.showToast((String) msg.obj);
                break;
            // Codes 6 and 7 both end loading and set the first-recommend flag. Code 6 also shows
            // the error from its Result.
            case 6:
                view.loadFinish();
                Result resultc = (Result) msg.obj;
                view.showToast(resultc.getError());
                view.setFirstRecommand(true);
                break;
            case 7:
                view.loadFinish();
                view.setFirstRecommand(true);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * A reload event asks the model directly, without the refresh of appearances or the loading
     * indicator.
     */
    @Override
    public void onEvent(SceneListReloadEvent event) {
        model.requestSceneList();
    }

    @Override
    public void onEvent(SceneRefreshEventModel event) {
        getSceneList();
    }

    /**
     * This is a plain reload. The result arrives as MSG_GET_SCENE_LIST_SUCC or
     * MSG_GET_SCENE_LIST_FAIL, and both end loading.
     */
    public void getSceneList() {
        getSceneListNeedRefresh(false);
    }

    /**
     * When isRefresh is true, scene appearances are also fetched again and the view shows its
     * loading state. That state is cleared by the success or failure message.
     */
    public void getSceneListNeedRefresh(boolean isRefresh) {
        model.requestSceneList();
        if (isRefresh) {
            SceneDataModelManager.getInstance().getSceneAppearances(null);
            view.loadStart();
        }
    }

    /**
     * Maps a status flag to a string resource id. A flag of 0 gives 0, meaning no message. Flags
     * 1, 2 and 3 give the offline, removed and abnormal messages, and any other flag gives -1. For
     * example, flag 2 returns the all-devices-removed string.
     */
    public static int analysisSceneStatus(int flag) {
        int stringId = -1;
        switch (flag) {
            case 0:
                stringId = 0;
                break;
            case 1:
                stringId = R.string.ty_smart_scene_all_device_offline;
                break;

            case 2:
                stringId = R.string.ty_smart_scene_all_device_remove;
                break;
            case 3:
                stringId = R.string.ty_smart_scene_all_device_abnor;
                break;
        }
        return stringId;
    }

    public void delete(SceneMenuBean bean) {
        model.delete(bean);
    }

    /**
     * canSceneExecute decides the path. For -1 and 2, a host opens the manual editor and anyone
     * else gets the no-permission dialog. For 1 and 3, a toast is shown. Only 0 runs the scene.
     * Any other value leaves msgId at -1 and nothing happens.
     */
    public void execute(SmartSceneBean bean, boolean isHost) {
        // A scene that has a code but no id is skipped before any check.
        if (TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getCode())) {
            return;
        }
        int ret = model.canSceneExecute(bean);
        int msgId = -1;
        switch (ret) {
            case -1:
            case 2:
                if (isHost) {
                    gotoEditManualScene(bean);
                } else {
                    view.showNoPermissionDialog();
                }
                break;
            case 0:
                msgId = 0;
                break;
            case 1:
                msgId = R.string.ty_smart_scene_all_device_offline;
                break;
            case 3:
                msgId = R.string.ty_smart_scene_all_device_abnor;
                break;
        }
        if (msgId == 0) {
            // A copy of every action is kept so the bean can be restored at the end, because the
            // steps below remove tasks from the bean's own list. With no actions, nothing runs and
            // no dialog appears.
            List<SceneTask> originActions = bean.getActions();
            List<SceneTask> copyActions = new ArrayList<>();
            if (originActions == null) {
                return;
            }
            copyActions.addAll(originActions);
            List<SceneTask> needRemove = new ArrayList<>();
            // Push, voice-call and SMS actions are gathered to be removed before the execute
            // dialog, so the dialog and later execution only see the remaining tasks.
            for (SceneTask task : originActions) {
                if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger") || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend") || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    needRemove.add(task);
                }
            }
            bean.getActions().removeAll(needRemove);
            if (bean.getActions() != null) {
                bean.getActions().removeAll(needRemove);
            }
            view.showExecuteDialog(bean);
            List<SceneTask> excuteTasks = new ArrayList<>();
            boolean isContainZigbee = false;
            boolean containsReal = false;
            boolean isOnline = true;
            // This loop uses the saved copy, so removed notification tasks are still checked here.
            // A Zigbee sub-device that is locally online and has a local task is queued for local
            // execution. A special executor type sets containsReal. Any group member or single
            // device that is not locally online clears isOnline.
            for (SceneTask task : copyActions) {
                String entityId = task.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline()) {
                    if (SceneUtil.isLocalSceneTask(task)) {
                        excuteTasks.add(task);
                        isContainZigbee = true;
                    }
                }


                if (SceneTaskManager.getInstance().taskIsSpecialType(task.getActionExecutor())) {
                    containsReal = true;
                }
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    // A group task's entity id has to be a decimal number, or Long.parseLong
                    // throws NumberFormatException and the execution stops here.
                    long groupId = Long.parseLong(task.getEntityId());
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (groupBean != null) {
                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                        // A group with no devices is skipped and does not change isOnline. An
                        // unknown group is also left out of the online check.
                        if (deviceBeans == null || deviceBeans.isEmpty()) {
                            continue;
                        }
                        for (DeviceBean deviceBean1 : deviceBeans) {
                            if (!deviceBean1.getIsLocalOnline()) {
                                isOnline = false;
                            }

                        }
                    }
                } else {
                    if (deviceBean != null && !deviceBean.getIsLocalOnline()) {
                        isOnline = false;
                    }
                }
            }

            // Zigbee tasks taken for local execution leave the bean's list, so the cloud or local
            // paths below do not send them again.
            bean.getActions().removeAll(excuteTasks);
            // For a new local scene only the first "dpIssue" task is used. It comes from the
            // remaining actions, or from the Zigbee tasks when none of those is one. It triggers
            // the whole scene by mesh id and scene id rather than running tasks one by one.
            if (bean.isNewLocalScene()) {
                boolean triggered = false;
                if (!bean.getActions().isEmpty()) {
                    for (SceneTask sceneTask : bean.getActions()) {
                        if (TextUtils.equals(sceneTask.getActionExecutor(), "dpIssue")) {
                            executeDpTask(sceneTask, bean.getId());
                            triggered = true;
                            break;
                        }
                    }
                }
                if (!triggered) {
                    for (SceneTask sceneTask : excuteTasks) {
                        if (TextUtils.equals(sceneTask.getActionExecutor(), "dpIssue")) {
                            executeDpTask(sceneTask, bean.getId());
                            break;
                        }
                    }
                }
            } else {
                // If any Zigbee task was queued, that batch runs locally first. A special task
                // sends the rest of the scene to the cloud. When a device is offline locally, the
                // cloud is used if actions remain and the network works, otherwise the tasks run
                // locally. For example, one locally offline plug with a working network and no
                // special task calls model.execute.
                if (isContainZigbee) {
                    model.executeLocalZigbee(excuteTasks);
                }
                if (containsReal) {
                    model.execute(bean);// 真正发消息
                } else {
                    if (!isOnline) {
                        if (!bean.getActions().isEmpty() && NetUtils.isNetSystemUsable(activity)) {
                            model.execute(bean);
                        } else {
                            executeLocalTasks(bean.getActions());
                        }

                    } else {
                        executeLocalTasks(bean.getActions());
                    }
                }
            }

            // This puts back the full original action list, including notification and Zigbee
            // tasks, so the caller's bean holds every action again after execution.
            bean.setActions(copyActions);
        } else if (msgId != -1) {
            view.showToast(msgId);
        }
    }

    /**
     * Sends each task straight to its target without the cloud. A group task uses SIG mesh
     * execution when its mesh id is set, its type is 1 and a SIG mesh bean exists, plain mesh
     * execution when that bean is missing, and ordinary group execution otherwise. A device task
     * runs only if the task manager allows local execution and the device is known.
     */
    private void executeLocalTasks(List<SceneTask> actions) {
        for (int i = 0; i < actions.size(); i++) {
            final SceneTask task = actions.get(i);
            if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                long groupId = Long.parseLong(task.getEntityId());
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null) {
                    final JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, jsonObject.toJSONString());
                        } else {
                            SceneLocalExecuteUtils.meshGoupExecute(groupBean, jsonObject.toJSONString());
                        }
                    } else {
                        SceneLocalExecuteUtils.groupExecute(groupBean, jsonObject.toJSONString());
                    }
                }
            } else {
                if (SceneTaskManager.getInstance().taskIsCanLocalExecute(task.getActionExecutor())) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (device != null) {
                        final JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                        if (device.isBleMesh()) {
                            // A BLE mesh device that is neither Blue mesh nor SIG mesh gets no
                            // timer task and is skipped without an error.
                            TimerTask timerTask = null;
                            if (device.isBlueMesh()) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        SceneLocalExecuteUtils.meshDeviceExecute(device, jsonObject.toJSONString());
                                    }
                                };
                            } else if (device.isSigMesh()) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        SceneLocalExecuteUtils.sigMeshDeviceExecute(device, jsonObject.toJSONString());
                                    }
                                };
                            }
                            // The delay uses the index in the whole action list. So a mesh task at
                            // index 2 waits 700 ms even when tasks 0 and 1 were not mesh. The
                            // commands then run on the timer thread and not on the caller's
                            // thread.
                            if (timerTask != null) {
                                // mesh commands are spaced 350 ms apart
                                timer.schedule(timerTask, i * 350);
                            }
                        } else {
                            // An IR task copies its properties into a new map before decodeRaw
                            // runs. The decoded copy is then sent to the device instead of the raw
                            // task properties.
                            if (TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                                Map<String, Object> map = new HashMap<>();
                                map.putAll(task.getExecutorProperty());
                                SceneLocalExecuteUtils.decodeRaw(device.devId, map);
                                JSONObject jsonObject1 = new JSONObject(map);
                                SceneLocalExecuteUtils.wifiDeviceExecute(device.devId, jsonObject1.toJSONString());
                            } else {
                                SceneLocalExecuteUtils.wifiDeviceExecute(device.devId, jsonObject.toJSONString());
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Triggers a whole new-style local scene through one device. For SIG mesh, the mesh id is the
     * parent device id, kept only when that parent is known. For other devices it is the device's
     * own mesh id. An unknown device or an empty mesh id sends nothing. A locally online device
     * triggers the scene locally, otherwise through the online call.
     */
    private void executeDpTask(SceneTask sceneTask, String sceneId) {
        String entityId = sceneTask.getEntityId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        if (deviceBean != null) {
            String meshId = "";
            if (deviceBean.isSigMesh()) {
                meshId = deviceBean.getParentId();
                DeviceBean deviceBean1 = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
                if (deviceBean1 == null) {
                    meshId = "";
                }
            } else {
                meshId = deviceBean.getMeshId();
            }
            if (!TextUtils.isEmpty(meshId)) {
                if (deviceBean.getIsLocalOnline()) {
                    model.executeLocalZigbeeNew(meshId, sceneId);
                } else {
                    model.executeSceneOnline(meshId, sceneId);
                }
            }
        }
    }

    /**
     * This reads the model's list, not the static defualtBgs field that gotoAddSmartScene passes
     * on.
     */
    public ArrayList<String> getDefaultBgs() {
        return model.getDefaultBgs();
    }

    /**
     * This replaces the shared static list for every presenter, and it keeps a reference to the
     * caller's list without copying it.
     */
    public void setDefualtBgs(ArrayList<String> bgs) {
        defualtBgs = bgs;
    }

    /**
     * The answer comes as WHAT_GET_DEFAULT_BG_SUC, which replaces defualtBgs with a copy of the
     * returned list.
     */
    public void requestDefaultBgs() {
        model.requestDefaultBgs();
    }

    public void createSmart() {
        Intent intent = new Intent(activity, SmartCreateActivity.class);
        // Request code 0 is used here, while the edit, add, sort, log and recommend screens use 3
        // and the execute screens use 5.
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    public void gotoEditManualScene(SmartSceneBean bean) {
        gotoEditManualScene(bean, false);
    }

    /**
     * Looks up the stored scene by id. If it is found, its conditions are replaced by one
     * condition of entity type 99 and it becomes the current edit scene before the editor opens.
     * If it is not found, the editor starts and the current edit scene is left as it was.
     */
    public void gotoEditManualScene(SmartSceneBean bean, boolean isCreate) {
        if (bean == null) {
            return;
        }
        Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
        SmartSceneBean tmp = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (tmp!=null){
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition simpleCondition = new SceneCondition();
            simpleCondition.setEntityType(99);
            conditions.add(simpleCondition);
            tmp.setConditions(conditions);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(tmp);
        }

        // The create flag and the background URI go with the intent. The scene itself reaches the
        // editor only through the data manager.
        intent.putExtra("extra_isSmartCreate", isCreate);
        intent.putExtra("imageUri", bean.getBackground());
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }

    /**
     * This passes the shared default backgrounds. The list is empty until a background request
     * succeeds, and empty again after any presenter's onDestroy.
     */
    public void gotoAddSmartScene() {
        Intent intent = SmartAddActivity.getAddSmartActivityIntent(activity);
        intent.putExtra(EXTRA_DEFAULT_BG, defualtBgs);
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }

    public void gotoEditSmartScene(SmartSceneBean bean) {
        gotoEditSmartScene(bean, false);
    }

    /**
     * Like the manual editor, but the stored scene keeps its own conditions when it becomes the
     * current edit scene.
     */
    public void gotoEditSmartScene(SmartSceneBean bean, boolean isCreate) {
        if (bean == null) {
            return;
        }
        Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
        SmartSceneBean tmp = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (tmp!=null){
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(tmp);
        }

        intent.putExtra("extra_isSmartCreate", isCreate);
        intent.putExtra("imageUri", bean.getBackground());
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel message) {
        // Only type 909 is handled. A state event with value 1000 is posted when the model has no
        // top scene, and then the list reloads.
        if (message.getType() == 909) {
            if (!model.hasTopScene()) {
                TuyaSdk.getEventBus().post(new SceneStateEvent(1000));
            }
            getSceneList();
        }
    }


    public Map<String, SmartSceneBean> getSceneMap() {
        return model.getSceneMap();
    }

    /**
     * The enable state for one entity is passed to the model's list. No reload is requested from
     * here.
     */
    @Override
    public void onEvent(SceneListUpdateModel model) {
        this.model.updateSceneList(model.getEntityId(), model.isEnable());
    }

    /**
     * Reverses the constructor's registrations. Clearing defualtBgs empties the list shared by all
     * presenters. Cancelling the timer drops mesh commands from executeLocalTasks that have not
     * run yet. The two scene listener fields are set to null, so a second call skips those
     * unregistrations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defualtBgs != null) {
            defualtBgs.clear();
        }
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != model) {
            model.onDestroy();
        }
        if (null != smartUpdateListener) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(smartUpdateListener);
            smartUpdateListener = null;
        }
        if (null != devSceneListUpdateListener) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterDevSceneListUpdateListener(devSceneListUpdateListener);
            devSceneListUpdateListener = null;
        }
        if (null != familyService) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
            familyService.unRegisterFamilyUpdateToolBarObserver(toolbarObserver);
        }

        if (homePageViewService != null) {
            homePageViewService.unRegisterOnSortListener(deviceMoveSortListener);
        }

        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }

        if (timer != null) {
            //清空任务队列
            timer.cancel();
        }
        if (null != familyBusinessService) {
            familyBusinessService.unregisterAreaCompleteListener(areaCompleteListener);
        }
        if (null != manageService) {
            manageService.unRegisterAreaSortShiftObserver(areaChangeObserver);
        }
        // The scene manager instance is shut down last, after both of its listeners have been
        // removed.
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }

    /**
     * Logs the statistics event first. Then it needs a nonzero home id, a known home and admin
     * rights. A non-admin gets the no-permission dialog. Types other than 0 and 1 do nothing, and
     * so does an unknown home.
     */
    public void showSortScene(int type) {
        if (null != statService) {
            statService.event("4JCV9KIyRh5GDTnfazwPP");
        }
        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null) {
            if (homeBean.isAdmin()) {
                if (type == 0) {
                    gotoSortActivity(0);
                } else if (type == 1) {
                    gotoSortActivity(1);
                }
            } else {
                view.showNoPermissionDialog();
            }
        }
    }

    /**
     * The log screen gets the current home id, which can be 0 when no home is selected.
     */
    public void gotoSceneLogActivity() {
        long homeId = SceneUtil.getHomeId();
        Intent intent = new Intent(activity, SceneLogsActivity.class);
        intent.putExtra("homeId", homeId);
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }

    /**
     * Type 0 logs one statistics event and every other type logs the other. The type is passed
     * unchanged to the sort screen.
     */
    public void gotoSortActivity(int type) {
        if (type == 0) {
            if (null != statService) {
                statService.event("4CaLmZEldK93aOKPRq9YV");
            }
        } else {
            if (null != statService) {
                statService.event("4rq8QbbcR31aS27nxmkc3");
            }
        }
        Intent intent = new Intent(activity, SceneSortActivity.class);
        intent.putExtra("type", type);
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }

    /**
     * Types 0 and 1 both open the same create screen and differ only in the statistics event they
     * log. With no home, the no-permission dialog is shown. An unknown home or another type does
     * nothing.
     */
    public void addScene(int type) {
        if (SceneUtil.getHomeId() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (homeBean != null) {
                if (homeBean.isAdmin()) {
                    if (type == 0) {
                        if (null != statService) {
                            statService.event("4r9R9pVxNM9AkwTIIPvxV");
                        }
                        createSmart();
                    } else if (type == 1) {
                        if (null != statService) {
                            statService.event("4sMshuPBw0LCqggndRDTo");
                        }
                        createSmart();
                    }
                } else {
                    view.showNoPermissionDialog();
                }
            }
        } else {
            view.showNoPermissionDialog();
        }
    }

    /**
     * One of two events is logged based on the bean's enabled state before the model handles it.
     * Then the bean is handed to updateSmartEnable.
     */
    public void switchSmartClick(SmartSceneBean bean) {
        if (bean.isEnabled()) {
            if (null != statService) {
                statService.event("4E4qq5oF9Xtm4RS51VbIn");
            }
        } else {
            if (null != statService) {
                statService.event("4BLsLTOqS52dfV04KBOva");
            }
        }
        model.updateSmartEnable(bean);
    }

    public void switchSmartWithTime(SmartSceneBean bean, int time) {
        model.enableSceneWithTime(bean, time);
    }

    /**
     * Uses the execute activity class named by the scene main service when the service exists and
     * returns a non-empty name. If that is not the case, or the class cannot be loaded, it falls
     * back to the matrix execute screen. The scene is sent as a JSON string and the scene map as a
     * Serializable extra.
     */
    public void showExecuteActivity(SmartSceneBean bean) {
        try {
            SceneMainService service = ((SceneMainService)
                    MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName()));
            if (null != service && !TextUtils.isEmpty(service.getSceneExecuteActivity())) {
                Class clazz = Class.forName(service.getSceneExecuteActivity());
                Intent intent = new Intent(activity, clazz);
                intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(bean));
                intent.putExtra(EXTRA_SCENE_CONTAIN, (Serializable) getSceneMap());
                ActivityNavigator.startActivity(activity, intent, 5, false);
            } else {
                startMatrixSceneExecute(bean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            startMatrixSceneExecute(bean);
        }
    }

    private void startMatrixSceneExecute(SmartSceneBean bean) {
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(bean));
        intent.putExtra(EXTRA_SCENE_CONTAIN, (Serializable) getSceneMap());
        ActivityNavigator.startActivity(activity, intent, 5, false);
    }

    @Override
    public void onEvent(FragmentUpdateDataEventModel model) {
        if (model.isRecommend()) {
            view.updateaRecommendList();
        } else {
            view.updateSceneList();
        }
    }

    /**
     * This opens the speech route first and then logs the click. The stat service is looked up
     * again here instead of using the field.
     */
    public void onSpeechClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "speech"));
        StatService service = (StatService)
                MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != service) {
            service.event("44roGFQqs6YEKgldNr01u");
        }
    }

    /**
     * A scene with no conditions gets one condition of entity type 99, is marked as top and
     * becomes the current edit scene. A scene with more than one condition, or with one condition
     * of another type, is marked enabled. Either way the bean is passed in the intent with the
     * source type.
     */
    public void gotoRecommandDetailActivity(SmartSceneBean bean, int fromSource) {
        Intent intent = new Intent(activity, RecommandActivity.class);
        if (bean != null && (bean.getConditions() == null || bean.getConditions().isEmpty())) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition simpleCondition = new SceneCondition();
            simpleCondition.setEntityType(99);
            conditions.add(simpleCondition);
            bean.setConditions(conditions);
            bean.setTop(true);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
        } else {
            if ((bean != null && bean.getConditions().size() > 1)
                    || (bean.getConditions().size() == 1
                    && bean.getConditions().get(0).getEntityType() != 99)) {
                bean.setEnabled(true);
            }
        }
        intent.putExtra("recommand_data", bean);
        intent.putExtra("recommand_type", fromSource);
        ActivityNavigator.startActivity(activity, intent, 3, false);
    }

    @Override
    public void onEvent(SceneTabSwitchModel model) {
        // Selects the tab whose room id matches when both are compared as strings. If several
        // rooms match, each one switches the tab, so the last match wins. An empty room id does
        // nothing.
        List<RoomSceneBean> roomSceneBeans = SceneDataModelManager.getInstance().getRoomSceneBeans();
        if (roomSceneBeans != null && !TextUtils.isEmpty(model.getRoomId())) {
            for (int index = 0; index < roomSceneBeans.size(); index++) {
                RoomSceneBean roomBean = roomSceneBeans.get(index);
                if (TextUtils.equals(model.getRoomId(), String.valueOf(roomBean.getRoomBean().getRoomId()))) {
                    view.switchTabByPos(index, true);
                }
            }
        }
    }

    public void onHeaderClicked() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "personal_info"));
    }

    /**
     * The delete-recommendation event only shows a short toast. The list is not reloaded.
     */
    @Override
    public void onEvent(DeleteRecommandModel model) {
        ToastUtil.shortToast(activity, activity.getString(R.string.ty_scene_recom_not_interest_toast));
    }

    /**
     * Logs the statistics event when the service exists, then asks the model to enable the scene
     * with the given id.
     */
    public void enableSmart(String sceneId) {
        if (null != statService) {
            statService.event("7459a8c7154929a2c2b94352b0720fc6");
        }
        model.enableSmart(sceneId);
    }

    /**
     * Same as enableSmart, but with its own event and a disable request.
     */
    public void disableSmart(String sceneId) {
        if (null != statService) {
            statService.event("234cd330202851f8115d740f5df0423b");
        }
        model.disableSmart(sceneId);
    }

    @Override
    public void onEventMainThread(EnabelDisableSamrtModel eventModel) {
        view.showEnableDialog(eventModel.getSceneId(), eventModel.isAutoType());
    }

    @Override
    public void onEvent(HeadPicChangedEvent msgEvent) {
        view.updateIcon();
    }

    /**
     * The network tip follows availability. Getting the network back also reloads the scenes,
     * while losing it only shows the tip.
     */
    @Override
    public void onEvent(NetWorkStatusEventModel model) {
        updateNetWorkTip(model.isAvailable());
        if (model.isAvailable()) {
            getSceneList();
        }
    }

    /**
     * When the network is available the tip is hidden and the -1 resource is ignored. When it is
     * not, the tip shows the no-network text.
     */
    private void updateNetWorkTip(boolean isNetAvailable) {
        if (isNetAvailable) {
            setNetWorkTipVisible(true, -1);
        } else {
            setNetWorkTipVisible(false, R.string.ty_no_net_info);
        }
    }

    /**
     * With visible set to true the tip is hidden, and with false it is shown, so the name reads
     * opposite to what the view does.
     */
    private void setNetWorkTipVisible(boolean visible, int textRes) {
        if (visible) {
            view.hideNetWorkTipView();
        } else {
            view.showNetWorkTipView(textRes);
        }

    }
}

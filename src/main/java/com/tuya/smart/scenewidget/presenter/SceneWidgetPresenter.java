/*
 * Loads the current family's scenes for the widget and runs a scene when its cell is tapped.
 * Device, family, scene-data and event-bus notifications all go through reloadScenes, which asks
 * the family service for the current home, loads the home detail if it is not cached, fetches the
 * scene list and passes the scenes without conditions to the view. Running a scene splits its
 * actions into tasks a locally online Zigbee sub-device can take and the rest. It tracks a
 * per-scene status in executeStatusMap, which moves EXECUTING then EXECUTED or EXECUTE_FAIL then
 * NORMAL on a main-thread timer, and copies it to SceneDataManager before each view refresh. Any
 * non-NORMAL entry blocks a new execution.
 */
package com.tuya.smart.scenewidget.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneDataUpdateListener;
import com.tuya.smart.scenewidget.SceneDataManager;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.utils.SceneUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.UIUpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UIUpdateEventModel;

public class SceneWidgetPresenter implements SceneContract.Presenter, UIUpdateEvent {
    private SceneContract.View view;

    /**
     * Status of each scene id that has been run here; ids never run are absent and count as idle.
     */
    private HashMap<String, ExecuteStatus> executeStatusMap;
    /**
     * Start time in milliseconds of each scene's latest run; notifyExecuteResult uses it to
     * compute the minimum time the executing state is shown.
     */
    private HashMap<String, Long> executeTimeMap;
    /**
     * Bound to the main looper, so the status changes in notifyExecuteResult run on the UI thread,
     * whatever thread the SDK callback uses.
     */
    private Handler handler;


    private AbsDeviceService deviceService;
    private AbsFamilyService familyService;
    private SceneDataService sceneDataService;


    /**
     * Binds itself to the view and registers with the event bus and with each service that
     * MicroContext can find; a service not found is skipped here and in every later register or
     * unregister call. onDestroy undoes these registrations.
     */
    public SceneWidgetPresenter(Context context, SceneContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);

        executeStatusMap = new HashMap<>();
        executeTimeMap = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());

        deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        sceneDataService = MicroContext.findServiceByInterface(SceneDataService.class.getName());

        if (deviceService != null) {
            deviceService.registerDeviceServiceListener(deviceServiceListener);
        }
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyObserver);
        }
        if (sceneDataService != null) {
            sceneDataService.registerSceneDataUpdateListener(sceneDataListener);
        }
    }

    /**
     * On login the listeners are registered again and on logout they are released; the event bus
     * registration is kept, so onEventMainThread still triggers reloads while logged out.
     */
    @Override
    public void onAccountChanged() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            // login
            if (deviceService != null) {
                deviceService.registerDeviceServiceListener(deviceServiceListener);
            }
            if (familyService != null) {
                familyService.registerFamilyShiftObserver(familyObserver);
            }
            if (sceneDataService != null) {
                sceneDataService.registerSceneDataUpdateListener(sceneDataListener);
            }

        } else {
            if (deviceService != null) {
                deviceService.unregisterDeviceServiceListener(deviceServiceListener);
            }
            if (familyService != null) {
                familyService.unRegisterFamilyShiftObserver(familyObserver);
            }
            if (sceneDataService != null) {
                sceneDataService.unRegisterSceneDataUpdateListener(sceneDataListener);
            }
        }
    }

    /**
     * Single entry point for every refresh trigger in this class.
     */
    private void reloadScenes() {
        requestSceneList();
    }


    @Override
    public void requestSceneList() {
        if (familyService != null) {
            familyService.requestCurrentFamilyInfo(familyGetter);
        }
    }

    /**
     * Sets the widget title from the family name, then makes sure the home detail is loaded before
     * the scene list is requested. The scene list is fetched on both success and error of
     * getHomeDetail, so a failed detail load does not stop the refresh.
     */
    private OnCurrentFamilyGetter familyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long id, String name) {
            L.d("SceneWidgetPresenter", "onCurrentFamilyInfoGet() called with: id = [" + id + "], name = [" + name + "]");
            view.updateTitle(name);
            if (TuyaHomeSdk.newHomeInstance(id).getHomeBean() == null) {
                TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        L.d("SceneWidgetPresenter", "onSuccess() called with: homeBean.getName() = [" + homeBean.getName() + "]");
                        getSceneList();
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        getSceneList();
                    }
                });
            } else {
                getSceneList();
            }
        }
    };

    /**
     * Only a device removal or a group dissolve reloads scenes; the other callbacks leave the
     * widget unchanged.
     */
    private OnDeviceServiceListener deviceServiceListener = new OnDeviceServiceListener() {

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onDeviceRemoved(String deviceId) {
            L.d("SceneWidgetPresenter", "onDeviceRemoved() called with: devId = [" + deviceId + "]");
            reloadScenes();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            L.d("SceneWidgetPresenter", "onGroupDissolved() called with: groupId = [" + groupId + "]");
            reloadScenes();
        }

        @Override
        public void onDeviceAdd(String devId) {
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> devs) {
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groups) {
        }

        @Override
        public void onShareFamilyRemoved() {
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {
        }
    };

    private OnFamilyChangeObserver familyObserver = new OnFamilyChangeExObserver() {


        @Override
        public void onCurrentFamilyRemoved(long homeId, String name, boolean isShare) {
        }

        @Override
        public void onCurrentFamilyNameChanged(String name) {
        }

        @Override
        public void onNotifyNoneFamily() {
            view.noHome();
        }

        @Override
        public void onFamilyShift(long familyId, String familyName) {
            L.d("SceneWidgetPresenter", "onFamilyShift() called with: familyId = [" + familyId + "], familyName = [" + familyName + "]");
            // Family id 0 after a shift is handled as having no home, so no scene request is made.
            if (familyId == 0) {
                view.noHome();
            } else {
                reloadScenes();
            }
        }
    };

    private SceneDataUpdateListener sceneDataListener = new SceneDataUpdateListener() {
        @Override
        public void onSceneDataUpdate() {
            L.i("SceneWidgetPresenter", "onSceneDataUpdate: ");
            reloadScenes();
        }
    };

    /**
     * Every UIUpdateEventModel event posted on the event bus triggers a full scene reload.
     */
    @Override
    public void onEventMainThread(UIUpdateEventModel events) {
        L.d("SceneWidgetPresenter", "onEventMainThread() called with: bean = [" + events + "]");
        reloadScenes();
    }

    /**
     * Uses the home id from SceneUtils, not the id passed to familyGetter; with id 0 or no scene
     * manager the view shows the no-home state.
     */
    public void getSceneList() {
        if (SceneUtils.getHomeId() != 0 && TuyaHomeSdk.getSceneManagerInstance() != null) {
            TuyaHomeSdk.getSceneManagerInstance().getSceneList(SceneUtils.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
                @Override
                public void onSuccess(List<SceneBean> result) {
                    handleScenes(result);
                }

                // A failed fetch calls nothing, so the view keeps what it last showed.
                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        } else {
            view.noHome();
        }
    }

    /**
     * Maps scenes to grid items and hands the full list to the view, even when it is empty; a null
     * list counts as empty.
     */
    private void handleScenes(List<SceneBean> beanList) {
        if (beanList == null) {
            beanList = new ArrayList<>();
        }
        List<WidgetItemBean> result = new ArrayList<>(beanList.size());
        for (SceneBean bean : beanList) {
            // Only scenes with no conditions become widget items; a scene with any condition is
            // left out of the grid.
            if (bean.getConditions() == null || bean.getConditions().size() == 0) {
                WidgetItemBean widgetItemBean = new WidgetItemBean();
                widgetItemBean.setName(bean.getName());
                widgetItemBean.setId(bean.getId());
                widgetItemBean.setIconUrl(bean.getBackground());
                // Every item is marked switched on and online without checking the scene's
                // devices.
                widgetItemBean.setSwitchOn(true);
                widgetItemBean.setOnline(true);
                widgetItemBean.setActions(bean.getActions());
                widgetItemBean.setCoverIcon(bean.getCoverIcon());
                widgetItemBean.setDisplayColor(bean.getDisplayColor());
                result.add(widgetItemBean);
            }
        }
        view.updateGridView(result);
    }

    @Override
    public void operateOpenScene(ShortcutCommandBean commandBean) {
        executeSceneById(commandBean.getId());
    }

    /**
     * Runs one scene and refuses while any scene has a non-NORMAL status. The scene's actions come
     * from the widget data in SceneDataManager, so an id not found there runs with an empty action
     * list.
     */
    private void executeSceneById(String sceneId) {
        if (isAnySceneExecuting()) {
            // 其他场景正在执行中
            L.e("SceneWidgetPresenter", "operateOpenScene: already executing");
            return;
        }
        List<SceneTask> localTasks = new ArrayList<>();
        List<SceneTask> actions = null;
        List<WidgetItemBean> data = SceneDataManager.getInstance().getData();
        WidgetItemBean widgetItem = null;
        for (WidgetItemBean beanItem : data) {
            if (TextUtils.equals(beanItem.getId(), sceneId)) {
                widgetItem = beanItem;
                break;
            }
        }
        if (widgetItem != null && widgetItem.getActions() != null) {
            // The actions are copied so the removeAll below does not change the list held by the
            // widget item.
            actions = new ArrayList<>(widgetItem.getActions());
        }
        if (actions == null) {
            actions = new ArrayList<>();
        }

        for (SceneTask task : actions) {
            String devId = task.getEntityId();
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A task counts as local only when its entity resolves to a known Zigbee sub-device
            // that is locally online and SceneUtils accepts the task as local.
            if (null != bean && bean.isZigBeeSubDev() && bean.getIsLocalOnline()) {
                boolean isLocalSceneTask = SceneUtils.isLocalSceneTask(task);
                if (isLocalSceneTask) {
                    localTasks.add(task);
                }
            }
        }
        actions.removeAll(localTasks);
        // Example: 3 actions with 1 local: the local task runs on its own and the remote scene
        // also runs, and only the remote run tracks status. With 2 of 2 local, only the local run
        // happens and it tracks status. With no actions at all, onlyLocal is false and the remote
        // run goes ahead. The remote call goes by scene id and home id, not by the remaining task
        // list.
        boolean onlyLocal = !localTasks.isEmpty() && actions.isEmpty();
        executeLocalScene(sceneId, onlyLocal, localTasks);
        if (!onlyLocal) {
            executeRemoteScene(sceneId);
        }
    }

    /**
     * Runs the given tasks through a ZigBee local scene that is created with two empty lists.
     * Status is recorded and reported only when onlyLocal is set; otherwise the remote run reports
     * it and the results here are only logged.
     */
    private void executeLocalScene(String sceneId, boolean onlyLocal, List<SceneTask> localTasks) {
        L.d("SceneWidgetPresenter", "executeLocalScene() called with: sceneId = [" + sceneId + "], onlyLocal = [" + onlyLocal + "], tasks = [" + localTasks + "]");
        if (onlyLocal) {
            ExecuteStatus executeStatus = executeStatusMap.get(sceneId);
            if (executeStatus == ExecuteStatus.EXECUTING) {
                L.e("SceneWidgetPresenter", "operateOpenScene: already executing");
                return;
            }

            executeStatusMap.put(sceneId, ExecuteStatus.EXECUTING);
            executeTimeMap.put(sceneId, System.currentTimeMillis());
            publishExecuteStatus();
        }
        TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(new ArrayList<>(),new ArrayList<>()).executeLocalScene(localTasks, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                L.i("SceneWidgetPresenter", "exe local net zigbee error" + code + ":" + error);
                if (onlyLocal) {
                    notifyExecuteResult(sceneId, false);
                }

            }

            @Override
            public void onSuccess() {
                L.i("SceneWidgetPresenter", "exe local net zigbee suc");
                if (onlyLocal) {
                    notifyExecuteResult(sceneId, true);
                }

            }
        });
    }


    /**
     * EXECUTED and EXECUTE_FAIL count as busy too, so a new tap is refused until the status
     * returns to NORMAL, about one second after the result is shown.
     */
    private boolean isAnySceneExecuting() {
        for (Map.Entry<String, ExecuteStatus> entry : executeStatusMap.entrySet()) {
            if (entry.getValue() == ExecuteStatus.EXECUTING ||
                    entry.getValue() == ExecuteStatus.EXECUTED ||
                    entry.getValue() == ExecuteStatus.EXECUTE_FAIL) {
                return true;
            }
        }
        return false;
    }

    /**
     * The scene is marked EXECUTING and published before the SDK call, so the cell updates at
     * once, and the start time is saved for notifyExecuteResult.
     */
    private void executeRemoteScene(String sceneId) {
        executeStatusMap.put(sceneId, ExecuteStatus.EXECUTING);
        executeTimeMap.put(sceneId, System.currentTimeMillis());
        publishExecuteStatus();
        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(SceneUtils.getHomeId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.d("SceneWidgetPresenter", "onError() called with: s = [" + code + "], s1 = [" + error + "]");
                notifyExecuteResult(sceneId, false);
            }

            @Override
            public void onSuccess() {
                L.d("SceneWidgetPresenter", "onSuccess() called");
                notifyExecuteResult(sceneId, true);
            }
        });
    }

    /**
     * Keeps each state visible for a minimum time: EXECUTING for at least one second from the
     * start, then the result for one second, then NORMAL. The start time must already be in
     * executeTimeMap, as both execute paths ensure.
     */
    private void notifyExecuteResult(String sceneId, boolean success) {
        // Example: a result 300 ms after the start gives a delay of 700 ms; a result after 1500 ms
        // gives -500, which is clamped to 0, so the result is shown at once.
        long timeGap = 1000L - (System.currentTimeMillis() - executeTimeMap.get(sceneId));
        L.i("SceneWidgetPresenter", "notifyResult: delta = " + timeGap);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executeStatusMap.put(sceneId, success ? ExecuteStatus.EXECUTED : ExecuteStatus.EXECUTE_FAIL);
                publishExecuteStatus();
                // Posted from inside the first runnable, so the return to NORMAL is always one
                // second after the result appears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executeStatusMap.put(sceneId, ExecuteStatus.NORMAL);
                        publishExecuteStatus();
                    }
                }, 1000L);
            }
        }, timeGap > 0 ? timeGap : 0);
    }

    /**
     * SceneDataManager is updated before the view refresh so the view reads the new statuses.
     */
    private void publishExecuteStatus() {
        SceneDataManager.getInstance().updateExecuteStatus(executeStatusMap);
        view.updateExecuteStatus();
    }

    /**
     * The event bus registration and the service listeners are released here.
     */
    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyObserver);
        }
        if (sceneDataService != null) {
            sceneDataService.unRegisterSceneDataUpdateListener(sceneDataListener);
        }
    }

    /**
     * Order in use: NORMAL or absent, then EXECUTING, then EXECUTED or EXECUTE_FAIL, then NORMAL
     * again.
     */
    public enum ExecuteStatus {
        EXECUTING, EXECUTED, EXECUTE_FAIL, NORMAL
    }
}

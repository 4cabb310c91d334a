/*
 * Acts as the data layer behind a scene list screen: it resolves the current home, asks
 * SceneDataModelManager to load scene, recommended and collected lists, and sends run, delete,
 * enable and disable requests through the home SDK. Results reach the presenter only as messages,
 * through resultSuccess, resultError or mHandler with SceneListPresenter codes, while the scene
 * data itself stays in the SceneDataModelManager singleton, which success callbacks update in
 * place. requestSceneList must run before onDestroy can cancel the pending home lookup, because it
 * is what sets familyService. Enabling and disabling scenes also adds or removes local geofences
 * for conditions of entity type 10.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.map.AbsGeoFenceService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEventSender;
import unnamed.MessageFactory;

public class SceneListModel extends BaseModel implements ISceneListModel {

    /**
     * Lookup by scene id used by updateSceneList; entries with no match are skipped there.
     */
    private Map<String,SmartSceneBean> sceneMap = new HashMap<>();
    /**
     * Scene background choices from the last successful requestDefaultBgs; stays empty if that
     * request fails.
     */
    private ArrayList<String> defaultBgs = new ArrayList<>();

    /**
     * Found in requestSceneList and kept so onDestroy can cancel the outstanding current-home
     * request.
     */
    private AbsFamilyService familyService;
    private boolean topScene = false;
    /**
     * Receives the current home; a locally held HomeBean is used only when it already has at least
     * one room, otherwise full home details are fetched first, so loadHomeScenes always gets a
     * populated bean when the fetch succeeds.
     */
    private OnCurrentFamilyGetter familyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long homeId, String homeName) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (homeBean != null && homeBean.getRooms() != null && homeBean.getRooms().size() != 0) {
                loadHomeScenes(homeBean);
            } else {
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        loadHomeScenes(bean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // A failed detail fetch only shows a toast; the presenter gets no failure
                        // message in this case.
                        ToastUtil.shortToast(mContext, errorMsg);
                    }
                });
            }
        }
    };
    /**
     * Source for getSceneMenuList and deleteCache; scene loading goes into SceneDataModelManager
     * instead.
     */
    private ArrayList<SmartSceneBean> sceneList = new ArrayList<SmartSceneBean>();
    private SceneBusiness sceneBusiness = new SceneBusiness();

    public SceneListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        // familyService is null until requestSceneList has run, so nothing is cancelled before
        // that.
        if (familyGetter != null && familyService != null) {
            familyService.cancelRequestCurrentFamilyInfo(familyGetter);
        }
        if (sceneBusiness != null) {
            sceneBusiness.onDestroy();
        }
        // Releases the shared scene manager and the zigbee helper as well as this model's own
        // business object.
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
        SceneZigbeeManager.onDestroy();
    }

    @Override
    public void requestDefaultBgs() {
        SceneDataModelManager.getInstance().getSceneAppearances(new SceneCacheDataManager.SceneAppearanceListener() {
            @Override
            public void onSuc(ArrayList<String> sceneAppearances) {
                // Stored so getDefaultBgs returns the same list the presenter was just sent.
                defaultBgs = sceneAppearances;
                resultSuccess(SceneListPresenter.WHAT_GET_DEFAULT_BG_SUC, sceneAppearances);
            }

            // Errors are dropped; defaultBgs keeps its earlier value and no message is posted.
            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public ArrayList<String> getDefaultBgs () {
        return defaultBgs;
    }

    @Override
    public void requestSceneList() {
        // If the family service is not registered, no request is made and the presenter never
        // receives a scene list message.
        familyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null)
            familyService.requestCurrentFamilyInfo(familyGetter);
    }

    private void loadHomeScenes(HomeBean bean) {
        SceneDataModelManager.getInstance().getSceneList(bean, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> scenes, List<SmartSceneBean> collections) {
                // The loaded lists are not forwarded; the presenter is only signalled and reads
                // the data from SceneDataModelManager, so the Object is just a non-null payload.
                resultSuccess(SceneListPresenter.MSG_GET_SCENE_LIST_SUCC, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(SceneListPresenter.MSG_GET_SCENE_LIST_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getRecommadSceneList(){
        // Same pattern as loadHomeScenes: the manager keeps the recommended scenes and the
        // presenter only gets a success or failure code.
        SceneDataModelManager.getInstance().getRecommedSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> scenes, List<SmartSceneBean> collections) {
                resultSuccess(SceneListPresenter.MSG_GET_RECOMMEND_SCENE_LIST_SUCC,new Object());
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(SceneListPresenter.MSG_GET_RECOMMEND_SCENE_LIST_FAIL,errorCode,errorMsg);
            }
        });
    }

    @Override
    public List<SceneMenuBean> getSceneMenuList() {
        List<SceneMenuBean> list = new ArrayList<>();
        for (SmartSceneBean item: sceneList ) {
            SceneMenuBean bean = new SceneMenuBean();
            bean.setName(item.getName());
            bean.setLocationMode(1);
            bean.setCode(item.getCode());
            bean.setId(item.getId());
            applySceneIcon(bean, item);
            applySceneStatus(bean, item);
            list.add(bean);
        }
        return list;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    /**
     * Scenes with an empty code get the local custom drawable; any other scene keeps its own cover
     * icon.
     */
    private void applySceneIcon(SceneMenuBean bean, SmartSceneBean item) {
        if (TextUtils.isEmpty(item.getCode())) {
            bean.setSceneResId(R.drawable.scene_custom);
        }else {
            bean.setCoverIcon(item.getCoverIcon());
        }
    }

    /**
     * Marks a scene whose devices are missing or offline. Only action devices count toward "has
     * devices", while an offline device in either actions or conditions counts as an error. For
     * example, if no action entity resolves to a known device, the "device null" subtitle wins
     * even when a condition device is offline.
     */
    private void applySceneStatus(SceneMenuBean bean, SmartSceneBean item){
        boolean isDeviceEmpty = true;
        boolean isDeviceErr = false;
        List<SceneTask> actions = item.getActions();
        if(null != actions){
            for(SceneTask action:actions){
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
                if(null != deviceBean){
                    isDeviceEmpty = false;
                    if(!deviceBean.getIsOnline()){
                        isDeviceErr = true;
                    }
                }
            }
        }
        List<SceneCondition> conditions = item.getConditions();
        if(null != conditions){
            for(SceneCondition condition:conditions){
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
                if(null != deviceBean  && !deviceBean.getIsOnline()){
                    isDeviceErr = true;
                }
            }
        }
        // Scenes without an id get no subtitle or color at all.
        if(!TextUtils.isEmpty(item.getId())){
            if(isDeviceEmpty){
                bean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_null));
                // Both warning cases use the same fixed color.
                bean.setDescribeColor(Color.parseColor("#FF4A37"));
            }else if(isDeviceErr){
                bean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_error));
                bean.setDescribeColor(Color.parseColor("#FF4A37"));
            }
        }
    }

    @Override
    public SmartSceneBean getSceneInfo(SceneMenuBean bean) {
        return SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
    }

    /**
     * Returns -1 for a null scene or null action list, 0 when at least one action can run, 1 when
     * only offline devices blocked it, 2 when only missing devices did, and 3 when both kinds
     * occurred or the action list is empty. Rule enable, rule disable and group data-point actions
     * count as runnable without a device check. Example: one action with a missing device and one
     * with an offline device, and no other actions, gives 3.
     */
    public static int analisysSceneCanExecute (SmartSceneBean bean) {
        if (bean == null) return -1;
        if (null != bean.getActions()) {
            boolean isDeviceNull = false;
            boolean isDeviceOffline = false;
            boolean hasAction = false;
            for (SceneTask action:bean.getActions()) {
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(action.getEntityId());
                String executor = action.getActionExecutor();
                if (TextUtils.equals(executor, "ruleEnable") ||
                        TextUtils.equals(executor, "ruleDisable") ||
                        TextUtils.equals(executor, "deviceGroupDpIssue")) {
                    hasAction = true;
                } else {
                    if (device == null)  {
                        isDeviceNull = true;
                    } else if (!device.getIsOnline()){
                        isDeviceOffline = true;
                    }else {
                        hasAction = true;
                    }
                }
            }
            // A single runnable action is enough, whatever the other actions found.
            if (hasAction) return 0;
            if (isDeviceOffline) {
                if(isDeviceNull) {
                    return 3;
                } else {
                    return 1;
                }
            } else {
                if (isDeviceNull) {
                    return 2;
                } else {
                    return 3;
                }
            }
        } else {
            return -1;
        }
    }

    @Override
    public int canSceneExecute(SceneMenuBean bean) {
        // Looks the scene up again by id in SceneDataModelManager, so an id that is no longer
        // cached gives -1.
        SmartSceneBean item = getSceneInfo(bean);
        return analisysSceneCanExecute(item);
    }

    @Override
    public void execute(SceneMenuBean bean) {
        // Only failure is reported to the presenter; success posts nothing.
        TuyaHomeSdk.newSceneInstance(bean.getId()).executeScene(SceneUtil.getHomeId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(SceneListPresenter.MSG_SCENE_EXECUTE_FAIL, errorCode,errorMsg);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void executeRecommend(SceneMenuBean bean){
        // The scene id must be a numeric string here, since Long.parseLong throws
        // NumberFormatException otherwise.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneTrigger(SceneUtil.getHomeId(),
                Long.parseLong(bean.getId()), null,
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(SceneListPresenter.MSG_SCENE_EXECUTE_FAIL,errorCode,errorMsg);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }

    @Override
    public void executeLocalZigbee(List<SceneTask> list) {
        // The zigbee helper is initialised with two empty device lists before each local run;
        // results are only logged, never sent to the presenter.
        SceneZigbeeManager.init(new ArrayList<DeviceBean>(),new ArrayList<DeviceBean>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeLocalScene(list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee","exe local net zigbee error"+code+":"+error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee","exe local net zigbee suc");
            }
        });
    }

    @Override
    public void executeLocalZigbeeNew(String ruleId,String action) {
        // Same setup as executeLocalZigbee, but the scene is given by rule id and action string
        // instead of a task list.
        SceneZigbeeManager.init(new ArrayList<DeviceBean>(),new ArrayList<DeviceBean>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeNewLocalScene(ruleId, action, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW","exe local net zigbee error:"+code+":"+error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW","exe local net zigbee suc");
            }
        });
    }

    @Override
    public void executeSceneOnline(String ruleId,String action) {
        // Uses the same zigbee helper and empty-list setup as the two local variants, and its
        // outcome is likewise only logged.
        SceneZigbeeManager.init(new ArrayList<DeviceBean>(),new ArrayList<DeviceBean>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeSceneOnline(ruleId, action, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW","exe local net zigbee error:"+code+":"+error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW","exe local net zigbee suc");
            }
        });
    }


    @Override
    public void deleteCache(String sceneId) {
        // The loop stops right after the removal; going on iterating the ArrayList after remove
        // would throw ConcurrentModificationException.
        for (SmartSceneBean ite: sceneList) {
            if (TextUtils.equals(ite.getId(),sceneId)) {
                sceneList.remove(ite);
                break;
            }
        }
    }

    @Override
    public void delete(final SceneMenuBean bean) {
        final String id = bean.getId();

        L.d("SceneListModel",id);
        // Results come back through mHandler: failure carries the error code and message, success
        // removes the scene from sceneList and sends the original menu bean back.
        TuyaHomeSdk.newSceneInstance(id).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageFactory.createMessage(SceneListPresenter.MSG_SCENE_DELETE_FAIL, code, error));
            }

            @Override
            public void onSuccess() {
                deleteCache(id);
                mHandler.sendMessage(MessageFactory.createMessage(SceneListPresenter.MSG_SCENE_DELETE_SUCC, bean));
            }
        });
        TuyaHomeSdk.newSceneInstance(id).onDestroy();
    }

    @Override
    public void enableSceneWithTime(final SmartSceneBean smartScene, int mSelectedTime) {
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(smartScene.getActions());
        sceneBean.setBackground(smartScene.getBackground());
        sceneBean.setCode(smartScene.getCode());
        sceneBean.setConditions(smartScene.getConditions());
        sceneBean.setEnabled(smartScene.isEnabled());
        sceneBean.setStickyOnTop(smartScene.isTop());
        sceneBean.setId(smartScene.getId());
        sceneBean.setName(smartScene.getName());

        L.d("---------time:","enablescenewhithtime: "+ System.currentTimeMillis());
        TuyaHomeSdk.newSceneInstance(smartScene.getId()).enableSceneWithTime(smartScene.getId(),mSelectedTime, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Failure is posted as a raw handler message with what set to 5 and the error text
                // as obj, not through resultError.
                Message message = mHandler.obtainMessage();
                message.what = 5;
                message.obj = error;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {

                L.d("---------time:","enablescenewhithtime-success: "+ System.currentTimeMillis());
                // Scans the manager's scene list by id and flags only the first match.
                for(int i = 0;i <SceneDataModelManager.getInstance().getSmartSceneBeans().size();i++){
                    SmartSceneBean tempBean = (SmartSceneBean) SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                    if(TextUtils.equals(tempBean.getId(),smartScene.getId())){
                        tempBean.setEnabled(true);
                        break;
                    }
                }
                if (smartScene.conditions != null && !smartScene.conditions.isEmpty()) { //本地围栏
                    for (SceneCondition condition : smartScene.conditions) {
                        addSceneGeoFence(condition);
                    }
                }

                // Looks the scene up by id once more and sets it enabled again through that
                // lookup.
                SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(smartScene.getId()).setEnabled(true);
                L.i("SCENELISTMODEL","scene");
                resultSuccess(SceneListPresenter.WHAT_UPDATE_SCENE_SUC,"");
            }
        });
    }

    @Override
    public void requestRecomMore(){
        // Success posts code 7 with an empty payload; errors are ignored.
        TuyaHomeSdk.getSceneManagerInstance().requestRecomMore(SceneUtil.getHomeId(),new IResultCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(7,"");
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    @Override
    public void requestFamilys() {
        // Reports how many homes remain after dropping those with status 1 or 3. Example: three
        // homes where one has status 3 reports 2; a null list reports 0.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                List<HomeBean> removedHomeBean = new ArrayList<>();
                if (homeBeans != null) {
                    for(HomeBean homeBean : homeBeans) {
                        if (homeBean.getHomeStatus() == 1 || homeBean.getHomeStatus() == 3) {
                            removedHomeBean.add(homeBean);
                        }
                    }
                    if (!removedHomeBean.isEmpty()) {
                        // Removes the filtered homes from the list the callback received.
                        homeBeans.removeAll(removedHomeBean);
                    }
                }
                resultSuccess(SceneListPresenter.WHAT_GET_FAMILIES_SUC, homeBeans == null ? 0 : homeBeans.size());
            }
            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    @Override
    public void enableSmart(String id) {
        // The UI refresh event is sent whether the request succeeds or fails, so the list redraws
        // from current state either way.
        TuyaHomeSdk.newSceneInstance(id).enableScene(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                //刷新列表
                DeviceEventSender.sendUIUpdateRequest();
            }

            @Override
            public void onSuccess() {
                //刷新列表
                DeviceEventSender.sendUIUpdateRequest();
            }
        });
    }

    @Override
    public void disableSmart(String id) {
        // Mirrors enableSmart: the refresh event is sent on both outcomes.
        TuyaHomeSdk.newSceneInstance(id).disableScene(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                //刷新列表
                DeviceEventSender.sendUIUpdateRequest();
            }

            @Override
            public void onSuccess() {
                //刷新列表
                DeviceEventSender.sendUIUpdateRequest();
            }
        });
    }

    @Override
    public void getCollectSceneList() {
        sceneBusiness.getCollectionSceneList(new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> smartSceneBeans, String errorMessage) {
                L.e("SceneListModel","collection:"+bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> smartSceneBeans, String errorMessage) {
                // Each returned scene is wrapped and marked collected; a null or empty response
                // still passes an empty list to the manager before the success message.
                List<SmartSceneBean> smartSceneBeans1 = new ArrayList<>();
                if (smartSceneBeans != null && !smartSceneBeans.isEmpty()) {
                    for (SceneBean sceneBean : smartSceneBeans) {
                        SmartSceneBean smartSceneBean = new SmartSceneBean(sceneBean);
                        smartSceneBean.setCollected(true);
                        smartSceneBeans1.add(smartSceneBean);
                    }
                }
                SceneDataModelManager.getInstance().addColloections(smartSceneBeans1);
                resultSuccess(SceneListPresenter.WHAT_GET_SCENE_COLLECTIONS_SUC,"");
            }
        });
    }


    @Override
    public void updateSmartEnable(final SmartSceneBean smartScene) {
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(smartScene.getActions());
        sceneBean.setBackground(smartScene.getBackground());
        sceneBean.setCode(smartScene.getCode());
        sceneBean.setConditions(smartScene.getConditions());
        sceneBean.setEnabled(smartScene.isEnabled());
        sceneBean.setStickyOnTop(smartScene.isTop());
        sceneBean.setId(smartScene.getId());
        sceneBean.setName(smartScene.getName());

        if (sceneBean.isEnabled()) {
            TuyaHomeSdk.newSceneInstance(sceneBean.getId()).enableScene(sceneBean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Map<String, String> map = new HashMap<>();
                    map.put("error", error);
                    resultSuccess(SceneListPresenter.WHAT_UPDATE_SCENE_FAIL, map);
                }

                @Override
                public void onSuccess() {
                    for(int i = 0;i <SceneDataModelManager.getInstance().getSmartSceneBeans().size();i++){
                        SmartSceneBean tempBean = (SmartSceneBean) SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if(TextUtils.equals(tempBean.getId(),smartScene.getId()))
                        {
                            tempBean.setEnabled(true);
                            break;
                        }
                    }
                    if (smartScene.conditions != null && !smartScene.conditions.isEmpty()) { //本地围栏
                        for (SceneCondition condition : smartScene.conditions) {
                            addSceneGeoFence(condition);
                        }
                    }

                    SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(smartScene.getId()).setEnabled(true);
                    L.i("SCENELISTMODEL","scene");
                }
            });
        } else {
            // Conditions are read before the request so the disable callback can remove their
            // geofences.
            final List<SceneCondition> conditions = sceneBean.getConditions();
                TuyaHomeSdk.newSceneInstance(sceneBean.getId()).disableScene(sceneBean.getId(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Map<String, String> map = new HashMap<>();
                        map.put("error", error);
                        resultSuccess(SceneListPresenter.WHAT_UPDATE_SCENE_FAIL, map);
                    }

                    @Override
                    public void onSuccess() {
                        for(int i = 0;i <SceneDataModelManager.getInstance().getSmartSceneBeans().size();i++){
                            SmartSceneBean tempBean = (SmartSceneBean) SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                            if(TextUtils.equals(tempBean.getId(),smartScene.getId()))
                            {
                                tempBean.setEnabled(false);
                                break;
                            }
                        }
                        if (conditions != null && !conditions.isEmpty()) { //本地围栏
                            for (SceneCondition condition : conditions) {
                                removeSceneGeoFence(condition);
                            }
                        }
                        // As in the enable branch, the scene is looked up by id again and set
                        // disabled through that lookup.
                        SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(smartScene.getId()).setEnabled(false);
                        L.i("SCENELISTMODEL","scene");
                    }
                });
        }
    }




    /**
     * Handles only conditions of entity type 10. The fence type is the third item of the first
     * expression entry; "enter" maps to 1 and anything else, including a missing value, to 2. No
     * fence is added unless the extra info has a center map. Cast errors from the expression or
     * the center values are caught and printed.
     */
    private void addSceneGeoFence(SceneCondition condition) {
        if (condition != null) {
            if (condition.getEntityType() == 10) { //本地围栏
                AbsGeoFenceService service = (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
                if (service != null) {
                    try {
                        String geoId = condition.getEntityId();
                        String fenceType = "";
                        List exprList = condition.getExpr();
                        if (exprList != null && exprList.size() > 0) {
                            // Each expression entry is itself a list, so the first one is cast
                            // before reading its third item.
                            List exprItem = (List) exprList.get(0);
                            if (exprItem != null && exprItem.size() > 2) {
                                fenceType = (String) exprItem.get(2);
                            }
                        }
                        ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                        LocationInfo locationInfo = new LocationInfo();
                        if (extraInfo != null && extraInfo.getCenter() != null) {
                            locationInfo.setLat((Double) extraInfo.getCenter().get("latitude"));
                            locationInfo.setLng((Double) extraInfo.getCenter().get("longitude"));
                            locationInfo.setAddress(extraInfo.getGeotitle());
                            locationInfo.setGeoFenceRadius(extraInfo.getRadius());
                            // The condition's entity id is used as the fence id, the same id
                            // removeSceneGeoFence passes when removing.
                            locationInfo.setGeoFenceId(geoId);
                            service.addGeoFence(TextUtils.equals(fenceType, "enter")?1:2, locationInfo, new OnTuyaGeoFenceStatusListener() {
                                @Override
                                public void onFail(Exception e) {
                                    L.e("GEOFENCE",e.getMessage());
                                }

                                @Override
                                public void onSuccess() {
                                }
                            }); //1 进入 2 其他
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Removes the fence whose id is the condition's entity id; like addSceneGeoFence it skips
     * other entity types and silently does nothing without the geofence service.
     */
    private void removeSceneGeoFence(SceneCondition condition) {
        if (condition != null) {
            if (condition.getEntityType() == 10) { //本地围栏
                AbsGeoFenceService service = (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
                if (service != null) {
                    service.removeGeoFence(condition.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                        @Override
                        public void onFail(Exception e) {
                            L.e("GEOFENCE",e.getMessage());
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void updateSceneList(final String id, boolean enabled){
        if(sceneMap != null){
            SmartSceneBean bean = sceneMap.get(id);
            if(bean != null){
                bean.setEnabled(enabled);
                if(enabled){
                    TuyaHomeSdk.newSceneInstance(id).enableScene(id, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            updateSceneEnabled(id,true);

                        }

                        @Override
                        public void onError(String code, String error) {

                        }
                    });
                }else{
                    TuyaHomeSdk.newSceneInstance(id).disableScene(id, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            updateSceneEnabled(id,false);
                        }

                        @Override
                        public void onError(String code, String error) {

                        }
                    });
                }

            }
        }
    }

    /**
     * Copies the new flag onto the first matching scene in SceneDataModelManager and then signals
     * the presenter to reload the list.
     */
    private void updateSceneEnabled(String id,boolean enabled){
        for(int i = 0;i <SceneDataModelManager.getInstance().getSmartSceneBeans().size();i++){
            SmartSceneBean bean = (SmartSceneBean) SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
            if(TextUtils.equals(bean.getId(),id)){
                bean.setEnabled(enabled);
                break;
            }
        }
        resultSuccess(SceneListPresenter.MSG_GET_SCENE_LIST_SUCC, new Object());
    }

    @Override
    public boolean hasTopScene() {
        return topScene;
    }


    @Override
    public List<SceneMenuBean> getErrorSceneList() {
        // Always returns null.
        return null;
    }

}

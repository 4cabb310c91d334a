/*
 * Backs the scene edit screens. It sends create, modify, delete, enable and disable requests to
 * the home SDK, keeps the manager's scene map in step on success, and keeps device geofences in
 * line with geofence conditions. Geofences are registered after a create or modify succeeds, and
 * removed when a condition or the whole scene is deleted. The Zigbee methods configure local
 * scenes through the static SceneZigbeeManager. They share the successTasks and failedTasks lists,
 * so zigbeeRetry only makes sense after zigbeeValidate or zigbeeAllDelete has filled failedTasks.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.map.AbsGeoFenceService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.scene.edit.presenter.BaseScenePresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.bean.ConditionReqBean;
import com.tuyasmart.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEventSender;
import unnamed.TempUnitHelper;

/**
 * Abstract base for the scene editing models. Subclasses supply the scene bean and scene map. Most
 * list reads and edits go to SceneDataModelManager's current edit bean, not to the sceneBean
 * field. Outcomes are reported with resultSuccess and resultError using BaseScenePresenter's message codes.
 */
public abstract class BaseSceneModel extends BaseModel implements IBaseSceneModel {
    /**
     * Keys of the result maps posted by the Zigbee methods. KEY_TASK_SUC and KEY_TASK_FAIL hold
     * task lists, and KEY_TASK_ERROR holds the error code map from the local scene callback, which
     * zigbeeAllDelete does not include.
     */
    public  static final String KEY_TASK_SUC = "sucTasks";
    public  static final String KEY_TASK_FAIL = "failTasks";
    public  static final String KEY_TASK_ERROR = "errorCode";
    protected boolean actionUpdated = false;//条件不用关心是否变更,只有任务
    /**
     * Set by deleteTask, updateScene, deleteCondition and sceneHasEdit, and never cleared in this
     * class; hasEdit reads it.
     */
    private boolean edited = false;
    /**
     * Set once from createSceneBean and replaced only after a successful updateScene. Id, name,
     * background, top flag, match type and preconditions are read from here.
     */
    protected SmartSceneBean sceneBean;
    protected Map<String, SmartSceneBean> sceneMap;

    protected SceneBusiness sceneBusiness;
    /**
     * Nothing in this class writes it; it is only handed out by getOldSceneTaskList.
     */
    protected List<SceneTask> oldSceneTaskList = new ArrayList<>();
    /**
     * Outcome of the latest Zigbee run, kept across calls. The same list objects go into the
     * result maps, so a later run changes lists the presenter already holds.
     */
    private List<SceneTask> successTasks = new ArrayList<>();
    private List<SceneTask> failedTasks = new ArrayList<>();

    /**
     * Replaced by addPreConditions, but getPreConditions reads sceneBean instead of this field.
     */
    protected List<PreCondition> preConditions = new ArrayList<>();
    private StatService statService;

    public BaseSceneModel(Context context, SafeHandler handler) {
        super(context, handler);
        // May be null when no StatService is registered; createScene checks before logging.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // Both abstract factories run inside the base constructor, before a subclass's own field
        // initializers and constructor body, so overrides must not depend on subclass fields.
        sceneBean = createSceneBean();
        sceneMap = createSceneMap();
        sceneBusiness = new SceneBusiness();
    }

    protected abstract SmartSceneBean createSceneBean();

    protected abstract Map<String, SmartSceneBean> createSceneMap();


    @Override
    public void addPreConditions(List<PreCondition> preConditions) {
        // Keeps the caller's list object as given, without copying.
        this.preConditions = preConditions;
    }

    @Override
    public void updateAction() {
        actionUpdated = true;
    }

    @Override
    public boolean isUpdateAction() {
        return actionUpdated;
    }

    @Override
    public List<SceneTask> getTaskMenuList() {
        // A null actions list yields a fresh empty list that is not attached to the bean, so
        // adding to it does not change the scene; a non-null list is the live one.
        List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        if (actions != null) {
            return actions;
        } else {
            return new ArrayList();
        }
    }

    @Override
    public void deleteTask(SceneTask task, int position) {
        // Sets both the action flag and the general edit flag, then the manager deletes by
        // position within the scene with sceneBean's id.
        this.updateAction();
        edited = true;
        SceneDataModelManager.getInstance().sceneTaskDelete(sceneBean.getId(), position);
    }

    @Override
    public String getSceneImage() {
        return sceneBean.getBackground();
    }

    @Override
    public void deleteScene() {
        // On success the scene is removed from the manager first, then geofences for sceneBean's
        // conditions are unbound, and the result is reported with sceneBean itself.
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(BaseScenePresenter.MSG_SCENE_DELETE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                SceneDataModelManager.getInstance().removeScene(sceneBean.getId());
                // Geofences are removed only after the server delete succeeds, so a failed delete
                // leaves them registered.
                if(sceneBean.getConditions() != null && !sceneBean.getConditions().isEmpty()) {
                    for(SceneCondition condition : sceneBean.getConditions()) {
                        unbindGeoFence(condition);
                    }
                }
                resultSuccess(BaseScenePresenter.MSG_SCENE_DELETE_SUCC, sceneBean);
            }
        });

    }

    @Override
    public void deleteRecommendScene() {
        // Long.parseLong throws NumberFormatException if the scene id is not numeric. A successful
        // removal is not reflected in the manager map.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneUtil.getHomeId(), Long.parseLong(sceneBean.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(BaseScenePresenter.MSG_SCENE_DELETE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(BaseScenePresenter.MSG_SCENE_DELETE_SUCC, sceneBean);
            }
        });
    }

    @Override
    public String getSceneName() {
        // A null name becomes "" so callers can use the result as text directly.
        return sceneBean.getName() == null ? "" : sceneBean.getName();
    }

    @Override
    public void createScene(final SmartSceneBean sceneBean) {
        // A single condition of entity type 99 is replaced by no conditions, and the scene is
        // forced on. This changes the caller's bean. saveRecommendScene and updateScene drop such
        // a condition the same way but leave the enabled flag alone.
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1
                && sceneBean.getConditions().get(0).getEntityType() == 99) {
            sceneBean.setConditions(null);
            sceneBean.setEnabled(true);
        }
        TuyaHomeSdk.getSceneManagerInstance().createScene(
                SceneUtil.getHomeId(),
                sceneBean.getName(),
                sceneBean.isTop(),
                sceneBean.getBackground(),
                sceneBean.getCoverColor(),
                sceneBean.getCoverIcon(),
                sceneBean.getConditions(),
                sceneBean.getActions(),
                sceneBean.getPreConditions(),
                sceneBean.getMatchType(),
                new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean scene) {
                        // The manager map stores a wrapper of the SceneBean returned by the SDK,
                        // and 1102 carries that SceneBean. Geofences are bound from the returned
                        // conditions.
                        SceneDataModelManager.getInstance().updateSceneBeanMap(new SmartSceneBean(scene));
                        resultSuccess(BaseScenePresenter.MSG_SCENE_CREATE_SUCC, scene);
                        // The event is logged only if the stat service was found at construction.
                        if (statService != null) {
                            statService.event("3dc882b1117ac292453db90538944c24");
                        }
                        // Binding reads the conditions returned by the server, not those sent.
                        if(SceneUtil.isContainGeoFencing(scene.getConditions())) {
                            geoFenceBind(scene);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(BaseScenePresenter.MSG_SCENE_CREATE_FAIL, errorCode, errorMessage);
                    }
                }
        );
    }

    /**
     * Only conditions of entity type 10 are registered, one fence each; if the geofence service is
     * not registered, nothing happens. Each condition has its own try block, so a bad one is
     * skipped without stopping the rest. Listener results are only logged.
     */
    public void geoFenceBind(SceneBean sceneBean) {
        AbsGeoFenceService absGeoFenceService =  (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
        if(absGeoFenceService == null) {
            return;
        }
        // Callers in this class reach this loop only after SceneUtil.isContainGeoFencing accepts
        // the conditions.
        for(SceneCondition condition : sceneBean.getConditions()) {
            // entity type 10: geofence condition
            if(condition.getEntityType() != 10) {
                continue;
            }
            try {
                String geoFenceId = condition.getEntityId();
                String enterOrOutside = "";
                // The direction is the third element of the first expression entry. For example,
                // expr [[x, y, "enter"]] gives "enter"; a missing or shorter entry leaves "".
                if (condition.getExpr() != null && condition.getExpr().size() > 0) {
                    List<String> expArray = (List<String>) condition.getExpr().get(0);
                    if (expArray != null && expArray.size() > 2) {
                        enterOrOutside = expArray.get(2);
                    }
                }
                ConditionExtraInfoBean extraInfoBean = condition.getExtraInfo();
                LocationInfo locationInfo = new LocationInfo();
                // With no center there is no location, so the condition is skipped.
                if (extraInfoBean == null || extraInfoBean.getCenter() == null) {
                    continue;
                }
                // The latitude and longitude values are cast to Double. Any other type throws
                // ClassCastException, which the catch below absorbs.
                locationInfo.setLat((Double) extraInfoBean.getCenter().get("latitude"));
                locationInfo.setLng((Double) extraInfoBean.getCenter().get("longitude"));
                locationInfo.setAddress(extraInfoBean.getGeotitle());
                locationInfo.setGeoFenceRadius(extraInfoBean.getRadius());
                locationInfo.setGeoFenceId(geoFenceId);

                // Only the exact text "enter" gives status 1; anything else, including "", gives
                // 2.
                int status = TextUtils.equals(enterOrOutside, "enter") ? 1 : 2;
                absGeoFenceService.addGeoFence(status, locationInfo, new OnTuyaGeoFenceStatusListener() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onFail(Exception e) {
                        L.e("GEOFENCE", e.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveRecommendScene(final SmartSceneBean sceneBean) {
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1
                && sceneBean.getConditions().get(0).getEntityType() == 99) {
            sceneBean.setConditions(null);
        }
        // Copies the edit bean into an SDK SceneBean for recommendSceneSave. Success reports this
        // local copy, not a server response, and does not update the manager map.
        SceneBean bean = new SceneBean();
        bean.setActions(sceneBean.getActions());
        bean.setBackground(sceneBean.getBackground());
        bean.setCode(sceneBean.getCode());
        bean.setConditions(sceneBean.getConditions());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setMatchType(sceneBean.getMatchType());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setPreConditions(sceneBean.getPreConditions());
        bean.setNewLocalScene(sceneBean.isNewLocalScene());
        bean.setLocalLinkage(sceneBean.isLocalLinkage());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setDisplayColor(sceneBean.getCoverColor());
        bean.setCoverIcon(sceneBean.getCoverIcon());

        // Long.parseLong on the id throws if the id is not numeric.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneSave(SceneUtil.getHomeId(), Long.parseLong(bean.getId()), bean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(BaseScenePresenter.MSG_SCENE_CREATE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(BaseScenePresenter.MSG_SCENE_CREATE_SUCC, bean);
            }
        });
        new SceneBusiness();
    }

    @Override
    public void updateScene(final SmartSceneBean sceneBean) {
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1
                && sceneBean.getConditions().get(0).getEntityType() == 99) {
            sceneBean.setConditions(null);
        }

        // Unlike the copy in saveRecommendScene, this one also carries the disable time and the
        // brightness fields.
        SceneBean bean = new SceneBean();
        bean.setActions(sceneBean.getActions());
        bean.setBackground(sceneBean.getBackground());
        bean.setCode(sceneBean.getCode());
        bean.setConditions(sceneBean.getConditions());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setMatchType(sceneBean.getMatchType());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setPreConditions(sceneBean.getPreConditions());
        bean.setNewLocalScene(sceneBean.isNewLocalScene());
        bean.setLocalLinkage(sceneBean.isLocalLinkage());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setCoverIcon(sceneBean.getCoverIcon());
        bean.setDisplayColor(sceneBean.getCoverColor());
        bean.setDisableTime(sceneBean.getDisableTime());
        bean.setBrightVisible(sceneBean.isBrightVisiable());
        bean.setBrightPercent(sceneBean.getBrightPercent());

        // Set before the request, so it stays true even when the modify fails.
        edited = true;

        TuyaHomeSdk.newSceneInstance(bean.getId()).modifyScene(bean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                // The server's result is wrapped, stored in the manager, reported, and then
                // becomes sceneBean, so later getters see the saved state.
                SmartSceneBean smartSceneBean = new SmartSceneBean(result);
                SceneDataModelManager.getInstance().updateSceneBeanMap(smartSceneBean);
                resultSuccess(BaseScenePresenter.MSG_SCENE_MODIFY_SUCC, smartSceneBean);
                BaseSceneModel.this.sceneBean = smartSceneBean;
                if(SceneUtil.isContainGeoFencing(result.getConditions())) {
                    geoFenceBind(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(BaseScenePresenter.MSG_SCENE_MODIFY_FAIL, errorCode, errorMessage);
            }
        });
    }


    @Override
    public boolean isNeedShowUpdate() {
        // Always false in this class.
        return false;
    }

    @Override
    public List<SceneTask> getAllSceneTaskList() {
        // Returns the same live-or-empty list as getTaskMenuList.
        return getTaskMenuList();
    }

    @Override
    public void deleteCondition(SceneCondition condition, int position) {
        edited = true;
        // Removes by index from the manager's live list and ignores an out-of-range position.
        // Edited is still set and the geofence is still unbound, based on the condition argument
        // rather than on what was removed.
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if (conditions != null && conditions.size() > position) {
            conditions.remove(position);
        }
        unbindGeoFence(condition);
    }

    private void unbindGeoFence(SceneCondition condition) {
        // Acts only on entity type 10; if the service is missing, nothing happens.
        if(condition != null && condition.getEntityType() == 10) {
            AbsGeoFenceService absGeoFenceService =  (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
            if(absGeoFenceService != null) {
                absGeoFenceService.removeGeoFence(condition.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Exception e) {
                        L.e("GEOFENCE", e.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void sceneHasEdit() {
        edited = true;
    }

    @Override
    public List<PreCondition> getPreConditions() {
        return sceneBean.getPreConditions();
    }

    @Override
    public ArrayList<String> getDevIdByConditionReqBeans(List<ConditionReqBean> sceneConditionReqBeans) {
        // Null input gives null and empty input gives an empty list.
        if (sceneConditionReqBeans == null) {
            return null;
        }
        ArrayList<String> results = new ArrayList<>();
        for (ConditionReqBean conditionReqBean : sceneConditionReqBeans) {
            // Only entity type 1 entries count. For example, types [1, 3, 1] with ids [a, b, c]
            // give [a, c]; duplicates are kept.
            if (conditionReqBean.getEntityType() == 1) {
                results.add(conditionReqBean.getEntityId());
            }
        }
        return results;
    }

    @Override
    public ArrayList<String> getDevIdByTaskReqBeans(List<SceneTaskReqBean> sceneTaskReqBeans) {
        if (sceneTaskReqBeans == null) {
            return null;
        }
        ArrayList<String> results = new ArrayList<>();
        for (SceneTaskReqBean sceneTaskReqBean : sceneTaskReqBeans) {
            // Every task's entity id is added whatever its type, duplicates included.
            results.add(sceneTaskReqBean.getEntityId());
        }
        return results;
    }

    @Override
    public List<SceneCondition> getAllSceneConditionList() {
        return getConditionMenuList();
    }

    @Override
    public List<SceneCondition> getAllFaceConditions(String contactId) {
        List<SceneCondition> result = new ArrayList<>();
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                // Matches entity type 9 with an entity id equal to contactId; a null contactId
                // matches nothing.
                if (condition.getEntityType() == 9 && condition.getEntityId().equals(contactId)) {
                    result.add(condition);
                }
            }
        }
        return result;
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    @Override
    public List<SceneCondition> getConditionMenuList() {
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        // Same rule as getTaskMenuList: the live list, or a fresh unattached empty list when it is
        // null.
        if (conditions == null) {
            return new ArrayList<>();
        }
        return conditions;
    }

    @Override
    public boolean hasEdit() {
        return edited;
    }

    @Override
    public void onDestroy() {
        // Releases the SceneBusiness instance and the static SceneZigbeeManager state.
        sceneBusiness.onDestroy();
        SceneZigbeeManager.onDestroy();
    }

    @Override
    public boolean getStickTop() {
        return sceneBean.isTop();
    }

    @Override
    public void setStickTop(boolean isTop) {
        // This setter and setConditionType write only sceneBean, not the manager's edit bean.
        sceneBean.setTop(isTop);
    }

    @Override
    public int getConditionType() {
        return sceneBean.getMatchType();
    }

    @Override
    public void setConditionType(int type) {
        sceneBean.setMatchType(type);
    }

    @Override
    public List<SceneTask> getOldSceneTaskList() {
        return oldSceneTaskList;
    }

    @Override
    public void zigbeeValidate(final List<SceneTask> newTasks, final List<SceneTask> oldTasks) {
        // Copies go to SceneZigbeeManager.init, while the caller's own lists are changed in the
        // callback.
        final List<SceneTask> tempNewTasks = new ArrayList<>();
        tempNewTasks.addAll(newTasks);
        final List<SceneTask> tempOldTasks = new ArrayList<>();
        tempOldTasks.addAll(oldTasks);

        SceneZigbeeManager.init(tempNewTasks, tempOldTasks);

        SceneZigbeeManager.getTuyaZigBeeLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sucessTasks, Map<String, Integer> errorCodes) {
                Map resultMap = new HashMap<>();

                // newTasks is left holding the tasks that failed, and sucessTasks loses those
                // already in oldTasks. For example, new [A, B, C], old [C] and success [A, C] give
                // failed [B] and success [A]. Matching uses equals.
                newTasks.removeAll(sucessTasks);
                sucessTasks.removeAll(oldTasks);

                successTasks.clear();
                failedTasks.clear();
                successTasks.addAll(sucessTasks);
                failedTasks.addAll(newTasks);

                // The shared gateway ids come from the last successful task whose extra properties
                // hold a gwId that is neither empty nor the text "null"; later tasks overwrite
                // earlier ones.
                String gwId = "";
                String gid = "";
                String sid = "";
                for (SceneTask task : sucessTasks) {
                    Map<String, Object> map = task.getExtraProperty();
                    if (map != null) {
                        if (!TextUtils.isEmpty((String) map.get("gwId"))
                                && !TextUtils.equals((String) map.get("gwId"), "null")) {
                            gwId = (String) map.get("gwId");
                            gid = (String) map.get("gid");
                            sid = (String) map.get("sid");
                        }
                    }
                }
                for (SceneTask sceneTask : sucessTasks) {
                    // A task that already has a complete scene id keeps it. Others get the shared
                    // ids, but only if a gwId was found above.
                    if(sceneTask.getSceneIdBean() != null && !TextUtils.isEmpty(sceneTask.getSceneIdBean().getGwId())
                            && !TextUtils.isEmpty(sceneTask.getSceneIdBean().getGid())
                            && !TextUtils.isEmpty(sceneTask.getSceneIdBean().getSid())
                            && !TextUtils.equals(sceneTask.getSceneIdBean().getGwId(), "null")) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(gwId)) {
                        SceneIdBean sceneIdBean = new SceneIdBean();
                        sceneIdBean.setGwId(gwId);
                        sceneIdBean.setGid(gid);
                        sceneIdBean.setSid(sid);
                        sceneTask.setSceneId(sceneIdBean);
                    }
                }
                resultMap.put(KEY_TASK_SUC, successTasks);
                resultMap.put(KEY_TASK_FAIL, failedTasks);
                resultMap.put(KEY_TASK_ERROR, errorCodes);
                // When all three are empty the empty-screen code is posted; otherwise the validate
                // code is posted.
                if (successTasks.isEmpty() && failedTasks.isEmpty() && errorCodes.isEmpty()) {
                    resultSuccess(BaseScenePresenter.WHAT_ZIGBEE_EDIT_SHOW_EMPTY, resultMap);
                } else {
                    resultSuccess(BaseScenePresenter.WHAT_ZIGBEE_VALIDATE, resultMap);
                }
            }

        });

    }

    @Override
    public void zigbeeAllDelete(final List<SceneTask> tasks) {
        // Deleting is configuring no new tasks against tasks as the old ones. The caller's list
        // ends up holding only the tasks that failed.
        final List<SceneTask> tempTasks = new ArrayList<>();
        tempTasks.addAll(tasks);

        SceneZigbeeManager.init(new ArrayList<>(), tempTasks);

        SceneZigbeeManager.getTuyaZigBeeLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sucessTasks, Map<String, Integer> errorCodes) {
                Map resultMap = new HashMap<>();

                tasks.removeAll(sucessTasks);

                successTasks.clear();
                failedTasks.clear();
                successTasks.addAll(sucessTasks);
                failedTasks.addAll(tasks);

                resultMap.put(KEY_TASK_SUC, successTasks);
                resultMap.put(KEY_TASK_FAIL, failedTasks);
                resultSuccess(BaseScenePresenter.WHAT_ZIGBEE_VALIDATE_DELETE, resultMap);
            }
        });
    }

    @Override
    public void zigbeeRetry(final int what) {
        // Resends only the previous run's failures, copied so the callback can change failedTasks.
        // Successes are appended without duplicates and removed from failedTasks. Before any
        // validate or delete run, failedTasks is empty.
        List<SceneTask> adds = new ArrayList<>();
        adds.addAll(failedTasks);

        SceneZigbeeManager.getTuyaZigBeeLocalScene().retrySendCommandTask(adds, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> successTasks, Map<String, Integer> errorCodes) {

                for (SceneTask task : successTasks) {
                    if (!BaseSceneModel.this.successTasks.contains(task)) {
                        BaseSceneModel.this.successTasks.add(task);
                    }
                }
                failedTasks.removeAll(successTasks);
                Map resultMap = new HashMap<>();
                resultMap.put(KEY_TASK_SUC, BaseSceneModel.this.successTasks);
                resultMap.put(KEY_TASK_FAIL, failedTasks);
                resultMap.put(KEY_TASK_ERROR, errorCodes);
                // The caller's code picks the message: the delete-retry type gives
                // WHAT_ZIGBEE_DELETE_RETRY, and anything else gives WHAT_ZIGBEE_RETRY.
                if (what == EventSceneZigbeeModel.TYPE_DELETE_RETRY) {
                    resultSuccess(BaseScenePresenter.WHAT_ZIGBEE_DELETE_RETRY, resultMap);
                } else {
                    resultSuccess(BaseScenePresenter.WHAT_ZIGBEE_RETRY, resultMap);
                }

            }
        });
    }

    @Override
    public void getConditionList() {
        // Reports two flags: entity type 9 sets extra_exist_faceDetect and type 11 sets
        // extra_exist_doorreconition. A null result leaves both false, and an error posts nothing.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TempUnitHelper.getTempUnit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> result) {
                boolean isExistFaceDetect = false;
                boolean isExistDoorreconition = false;
                if (result != null) {
                    for (ConditionListBean conditionListBean : result) {
                        if (conditionListBean.getEntityType() == 9) {
                            isExistFaceDetect = true;
                        } else if (conditionListBean.getEntityType() == 11) {
                            isExistDoorreconition = true;
                        }
                    }
                }
                Map map = new HashMap();
                map.put("extra_exist_faceDetect", isExistFaceDetect);
                map.put("extra_exist_doorreconition", isExistDoorreconition);
                resultSuccess(BaseScenePresenter.WHAT_CONDITION_ALL_SUC, map);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

    }

    @Override
    public void enableSmart(final String sceneId) {
        // Success and failure both send a UI update request before reporting.
        TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
            @Override
            public void onSuccess() {
                DeviceEventSender.sendUIUpdateRequest();
                resultSuccess(BaseScenePresenter.WHAT_ENABLE_AUTO_SUC, sceneId);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                DeviceEventSender.sendUIUpdateRequest();
                resultError(BaseScenePresenter.WHAT_ENABLE_AUTO_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void disableSmart(final String sceneId) {
        // Reports with the same WHAT_ENABLE_AUTO codes as enableSmart, so the code alone does not
        // tell enable from disable.
        TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
            @Override
            public void onSuccess() {
                DeviceEventSender.sendUIUpdateRequest();
                resultSuccess(BaseScenePresenter.WHAT_ENABLE_AUTO_SUC, sceneId);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                DeviceEventSender.sendUIUpdateRequest();
                resultError(BaseScenePresenter.WHAT_ENABLE_AUTO_FAIL, errorCode, errorMessage);
            }
        });
    }
}

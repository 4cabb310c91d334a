/*
 * A single front object the scene screens call for scene data. Each method forwards to
 * SceneCacheDataManager, SceneConditionManager, SceneTaskManager or ScenePreConditionManager and
 * adds almost no logic of its own. The scene being edited is stored in SceneCacheDataManager
 * through setCurEditSmartSceneBean. The condition and pre-condition managers read it back through
 * getCurEditSmartSceneBean. So setCurEditSmartSceneBean must be called before those edits, or the
 * condition and pre-condition edits find no bean and do nothing. The only routing done here is in
 * sceneConditionUpdate, which chooses between updating and creating.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;
import java.util.Map;

public class SceneDataModelManager {

    public static SceneDataModelManager getInstance() {
        return DataModelManagerHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on first use of getInstance.
     */
    static class DataModelManagerHolder {
        private static final SceneDataModelManager instance = new SceneDataModelManager();
    }

    public void getLightingSceneDetail(String sceneId, SceneCacheDataManager.SceneDetailListener sceneDetailListener) {
        SceneCacheDataManager.getInstance().getLightingSceneDetail(sceneId, sceneDetailListener);
    }

    /**
     * A negative index means the condition is new: for example, -1 goes to sceneConditionCreate
     * and appends, while 2 replaces the condition at position 2.
     */
    public void sceneConditionUpdate(String sceneId, SceneCondition condition, int index) {
        if (index > -1) {
            SceneConditionManager.getInstance().sceneConditionUpdate(sceneId, condition, index);
        } else {
            SceneConditionManager.getInstance().sceneConditionCreate(sceneId, condition);
        }
    }

    /**
     * An index of -1 or one past the end leaves the list unchanged in SceneConditionManager.
     */
    public void sceneCondtionDelete(String sceneId, int index) {
        SceneConditionManager.getInstance().sceneConditionDelete(sceneId, index);
    }

    /**
     * The entityType is passed as the type argument, which only drops existing face-detect matches
     * when it equals ENTITY_TYPE_FACE_DETECT.
     */
    public void multiConditionUpdate(String sceneId, List<SceneCondition> newCondition, int entityType) {
        SceneConditionManager.getInstance().multiConditionUpdate(sceneId, newCondition, entityType);
    }


    /**
     * Removes face-detect conditions with this entity id from the edited scene.
     */
    public void multiConditionDelete(String sceneId, String entityId) {
        SceneConditionManager.getInstance().sceneMultiConditionDelete(sceneId, entityId);
    }

    public Map<String, SceneIdBean> getCurrentGwIdBean() {
        return SceneCacheDataManager.getInstance().getCurrentGwIdBean();
    }

    /**
     * Forwards task edits to SceneTaskManager with the same sceneId and index arguments.
     */
    public void sceneTaskUpdate(String sceneId, SceneTask task, int index) {
        SceneTaskManager.getInstance().sceneTaskUpdate(sceneId, task, index);
    }

    public void sceneTaskCreate(String sceneId, SceneTask entityBean) {
        SceneTaskManager.getInstance().sceneTaskCreate(sceneId, entityBean);
    }

    public void sceneTaskDelete(String sceneId, int index) {
        SceneTaskManager.getInstance().sceneTaskDelete(sceneId, index);

    }

    public void multiTaskUpdate(String sceneId, List<SceneTask> task, int index) {
        SceneTaskManager.getInstance().multiTaskUpdate(sceneId, task, index);
    }

    /**
     * Replaces the edited scene's whole pre-condition list with a list holding only this
     * condition.
     */
    public void scenePreConditionUpdate(String sceneId, PreCondition condition) {
        ScenePreConditionManager.getInstance().scenePreConditionUpdate(sceneId, condition);
    }

    /**
     * Returns the default time-check pre-condition just set on the edited scene, or null when the
     * scene id does not match.
     */
    public List<PreCondition> scenePreCondtionCreate(String sceneId) {
        return ScenePreConditionManager.getInstance().scenePreCondtionCreate(sceneId);
    }

    public List<SmartSceneBean> getManualSceneBeans() {
        return SceneCacheDataManager.getInstance().getManualSceneBeans();
    }

    public List<SmartSceneBean> getRecommendSmartScenes() {
        return SceneCacheDataManager.getInstance().getRecommendSmartScenes();
    }

    public List<SmartSceneBean> getRecommendManualScenes() {
        return SceneCacheDataManager.getInstance().getRecommendManualScenes();
    }

    public List<SmartSceneBean> getSmartSceneBeans() {
        return SceneCacheDataManager.getInstance().getSmartSceneBeans();
    }

    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return SceneCacheDataManager.getInstance().getSceneBeanMap();
    }

    public void clearSceneMap() {
        SceneCacheDataManager.getInstance().clearMap();
    }

    /**
     * Looks up the map returned by getSceneBeanMap by id; gives null when the id is absent.
     */
    public SmartSceneBean getSmartSceneBeanBySceneId(String sceneId) {
        return SceneCacheDataManager.getInstance().getSceneBeanMap().get(sceneId);
    }

    public void removeScene(String sceneId) {
        SceneCacheDataManager.getInstance().removeScene(sceneId);
    }

    /**
     * Puts the bean under its own id, so an entry with the same id is overwritten.
     */
    public void updateSceneBeanMap(SmartSceneBean smartSceneBean) {
        SceneCacheDataManager.getInstance().getSceneBeanMap().put(smartSceneBean.getId(), smartSceneBean);
    }

    /**
     * Source of the bean that the condition and pre-condition managers edit.
     */
    public SmartSceneBean getCurEditSmartSceneBean() {
        return SceneCacheDataManager.getInstance().getCurEditSmartSceneBean();
    }

    /**
     * Must come before any condition or pre-condition edit on a scene; those edits check this
     * bean's id against their sceneId.
     */
    public void setCurEditSmartSceneBean(SmartSceneBean bean) {
        SceneCacheDataManager.getInstance().setCurEditSmartSceneBean(bean);
    }

    /**
     * Passes the home and its scene list on to the cache manager.
     */
    public void updateSceneList(HomeBean homeBean, List<SceneBean> sceneBeans) {
        SceneCacheDataManager.getInstance().updateSceneList(homeBean, sceneBeans);
    }

    /**
     * The result is delivered through the listener rather than returned.
     */
    public void getSceneList(HomeBean homeBean, SceneCacheDataManager.SceneDataRequestListener sceneDataRequestListener) {
        SceneCacheDataManager.getInstance().getSceneList(homeBean, sceneDataRequestListener);
    }

    public List<RoomSceneBean> getRoomSceneBeans() {
        return SceneCacheDataManager.getInstance().getRoomSceneBeans();
    }

    public RoomSceneBean getRoomSceneBean(String devId) {
        return SceneCacheDataManager.getInstance().getRoomSceneBean(devId);
    }

    public void getRecommedSceneList(SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getRecommedSceneList(listener);
    }

    public void getDevSceneList(String devId, SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getDevSceneList(devId, listener);
    }

    public void saveSceneDevUiid(String devId, String uiid) {
        SceneCacheDataManager.getInstance().saveSceneDevUiid(devId, uiid);
    }

    public String getSceneDevUiid(String devId) {
        return SceneCacheDataManager.getInstance().getSceneDevUiid(devId);
    }

    public void getSceneAppearances(SceneCacheDataManager.SceneAppearanceListener sceneAppearanceListener) {
        SceneCacheDataManager.getInstance().getSceneAppearances(sceneAppearanceListener);
    }

    public void getLightingSceneIcons() {
        SceneCacheDataManager.getInstance().getLightingSceneIcons();
    }

    public List<String> getSceneIconDefault() {
        return SceneCacheDataManager.getInstance().getSceneIconsDefault();
    }

    public List<String> getSceneIconClick() {
        return SceneCacheDataManager.getInstance().getSceneIconsClick();
    }

    public List<String> getSceneBgs() {
        return SceneCacheDataManager.getInstance().getSceneBgs();
    }

    public List<String> getSceneColors() {
        return SceneCacheDataManager.getInstance().getSceneColors();
    }

    public List<String> getSceneIcons() {
        return SceneCacheDataManager.getInstance().getSceneIcons();
    }

    /**
     * Forwards teardown to the cache manager.
     */
    public void onDestroy() {
        SceneCacheDataManager.getInstance().onDestroy();
    }

    public void addColloections(List<SmartSceneBean> beans) {
        SceneCacheDataManager.getInstance().addColloections(beans);
    }

    public List<SmartSceneBean> getCollectionsManual() {
        return SceneCacheDataManager.getInstance().getCollectionsManaul();
    }

    public List<SmartSceneBean> getCollectionsSmart() {
        return SceneCacheDataManager.getInstance().getCollectionsSmart();
    }

    public void requestSituation(SceneCacheDataManager.SituationRequestListener listener) {
        SceneCacheDataManager.getInstance().requestSituation(listener);
    }

    public List<SituationBean> getSituationData() {
        return SceneCacheDataManager.getInstance().getSituationData();
    }
}

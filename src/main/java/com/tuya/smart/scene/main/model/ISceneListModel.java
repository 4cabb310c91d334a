/*
 * Declares what a scene list model offers its caller. It loads default backgrounds, the scene
 * list, recommended and collected scenes, homes and menus, and reads back menus, the scene map and
 * error scenes. It runs a scene online, locally on Zigbee or as a recommendation, and deletes,
 * enables and disables scenes. The interface keeps no state, so call order and how results arrive
 * belong to the implementing class.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ISceneListModel {
    void onDestroy();
    void requestDefaultBgs();
    ArrayList<String> getDefaultBgs();
    void requestSceneList();
    void getRecommadSceneList();
    List<SceneMenuBean> getSceneMenuList();
    Map<String, SmartSceneBean> getSceneMap();
    SmartSceneBean getSceneInfo(SceneMenuBean bean);
    /**
     * Returns an int rather than a boolean, so an implementation can report more than a yes or no.
     */
    int canSceneExecute(SceneMenuBean bean);
    void execute(SceneMenuBean bean);
    void executeRecommend(SceneMenuBean bean);
    void executeLocalZigbee(List<SceneTask> list);
    void executeLocalZigbeeNew(String ruleId,String action);
    void executeSceneOnline(String ruleId,String action);
    void deleteCache(String sceneId);
    void delete(SceneMenuBean bean);
    void enableSceneWithTime(SmartSceneBean smartScene, int mSelectedTime);
    void requestRecomMore();
    void requestFamilys();
    void enableSmart(String id);
    void disableSmart(String id);
    void getCollectSceneList();
    void updateSmartEnable(SmartSceneBean smartScene);
    void updateSceneList(String id, boolean enabled);
    boolean hasTopScene();
    List<SceneMenuBean> getErrorSceneList();
}

/*
 * Links the scene editor presenter to its screen. The presenter pushes into it the name, cover,
 * condition and action lists, loading states and gateway results. It pulls the name, cover and
 * pin-to-home choice back through the getters.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;
import java.util.Map;

/**
 * The scene editor: name, conditions, actions, cover, and save/delete.
 */
public interface ISceneEditView {
    void showEnableDialog(String sceneId);
    void showToast(int resId);
    void showToast(String msg);
    /**
     * Gets the gateways' answer to a save; hideZigbeeViewDelete gets the answer to a delete.
     */
    void hideZigbeeView(Map<String, Object> result);
    void hideZigbeeViewDelete(Map<String, Object> result);
    void hideLoadingDialog();
    void finishActivity();
    void hideZigeeCondition();
    /**
     * Hands over the cover's colour, icon and background together.
     */
    void displaySceneImage(String coverColor, String coverIcon, String background);
    void showManualTips();
    void showSmartTips();
    void showBottomSave();
    void showDeleteZigbeeValidateView();
    void updateTaskList(List<SceneTask> tasks);
    void updateConditionList(List<SceneCondition> conditions);
    String getSceneName();
    void showEditNameDialog(boolean isCreate);
    void updateEffectivePeriod();
    void updateConditionType(int type);
    String getBgUrl();
    String getCoverIcon();
    String getCoverColor();
    boolean getSwitchTop();
    void showZigbeeValidateView();
    void isRecommend(boolean recommended);
    void showSceneName(String name);
    /**
     * Sets the pin-to-home state that getSwitchTop later reports.
     */
    void isTop(boolean top);
    void needShowUpdateTips(boolean show);
}

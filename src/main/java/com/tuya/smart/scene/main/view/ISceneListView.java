/*
 * Callbacks that drive the home scene list screen. They cover loading start and finish, the family
 * name and title visibility, refreshes of the list, recommendations and icons, and toasts by text
 * or resource id. They also show and hide the network tip and open dialogs for permission,
 * executing, enabling and sorting, and remove a scene. The interface holds no state, so call order
 * is set by the caller.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * The scene list of the home.
 */
public interface ISceneListView {
    void updateFamilyName(String name);
    void switchTabByPos(int position, boolean execute);
    void isShowFaimlyTitle(boolean isShow);
    void checkDefaultSceneTip();
    void loadFinish();
    void showToast(String msg);
    void showToast(int resId);
    void updateFail(String msg);
    void setFirstRecommand(boolean isTrue);
    void loadStart();
    void showNoPermissionDialog();
    void showExecuteDialog(SmartSceneBean bean);
    void updateaRecommendList();
    void updateSceneList();
    void showEnableDialog(String sceneId, boolean isAutoType);
    void updateIcon();
    void hideNetWorkTipView();
    void showNetWorkTipView(int textId);

    void showSelectSortDialog();

    void removeScene(SceneMenuBean bean);

    void showCollections();

    void showAnimTip(String text);
}

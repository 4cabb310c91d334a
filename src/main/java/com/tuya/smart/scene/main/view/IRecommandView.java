/*
 * Callbacks a recommended-scene detail screen receives: header data (name, description, star count
 * and colour, background), the scene's conditions and actions, a tip dialog with a title, and a
 * request to go back.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;

/**
 * A recommended scene in detail.
 */
public interface IRecommandView {
    void initTopView(String name, String description, int star, String starColor, String background);
    void initBottomView(List<SceneCondition> conditions, List<SceneTask> actions);
    void showTipDialog(String title, String message);
    void onBackPressed();
}

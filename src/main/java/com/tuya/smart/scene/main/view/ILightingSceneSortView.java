/*
 * Callbacks a lighting-scene sort screen implements to refresh one scene or show its bind and
 * unbind dialogs.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

public interface ILightingSceneSortView {

    void showUnBindDialog(SmartSceneBean smartSceneBean);

    void updateData(SmartSceneBean smartSceneBean);

    void showBindDialog(SmartSceneBean smartSceneBean);
}

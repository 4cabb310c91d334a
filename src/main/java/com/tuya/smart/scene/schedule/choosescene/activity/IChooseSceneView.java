/*
 * Receives the loaded rooms and their scenes for display. ChooseSceneActivity implements it.
 */
package com.tuya.smart.scene.schedule.choosescene.activity;

import com.tuya.smart.scene.base.bean.RoomSceneBean;

import java.util.List;

public interface IChooseSceneView {
    void updateSceneList(List<RoomSceneBean> sceneList);
}

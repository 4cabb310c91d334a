/*
 * Loading contract: getSceneList returns nothing, and its results arrive later as handler
 * messages.
 */
package com.tuya.smart.scene.schedule.choosescene.model;

public interface IChooseSceneModel {
    public void getSceneList();
}

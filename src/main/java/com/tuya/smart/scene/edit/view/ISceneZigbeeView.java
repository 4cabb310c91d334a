package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;
import java.util.Map;

/**
 * The result of saving a scene to Zigbee gateways: the actions that reached them and those that did not.
 */
public interface ISceneZigbeeView {
    void updateSceneTaskList(List<SceneTask> sucList, List<SceneTask> failList, Map<String, Integer> errorCodes);
    void resetContentLayoutHeight(int contentHeight, int listHeight);
    void hideFailButton();
}

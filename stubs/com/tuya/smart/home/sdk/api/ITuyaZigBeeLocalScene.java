// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene (scenes that Zigbee gateways keep and run locally).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaZigBeeLocalScene {
    void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback);

    void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback);

    void executeLocalScene(List<SceneTask> tasks, IResultCallback callback);

    void executeNewLocalScene(String ruleId, String action, IResultCallback callback);

    void executeSceneOnline(String ruleId, String action, IResultCallback callback);
}

// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback (which scene tasks the gateways took).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ITuyaZigBeeConfigLocalSceneCallback {
    /** errorCodes: device id of each task a gateway could not take, with the reason code. */
    void onLocalSceneConfigSuccess(List<SceneTask> successTasks, Map<String, Integer> errorCodes);
}

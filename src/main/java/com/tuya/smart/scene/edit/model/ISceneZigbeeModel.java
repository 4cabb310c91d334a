/*
 * Splits a gateway result map into succeeded and failed actions with error codes, and retries
 * failed ones.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;
import java.util.Map;

public interface ISceneZigbeeModel {
    List<SceneTask> getData(Map<String, ?> bundle);
    Map<String, Integer> getErrorCode();
    void retryTask();
    List<SceneTask> getSucTasks();
    List<SceneTask> getFailTasks();
    void onDestroy();
}

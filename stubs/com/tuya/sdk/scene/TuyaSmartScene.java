// Stand-in for Tuya home SDK: one scene, behind TuyaHomeSdk.newSceneInstance(sceneId), over the in-memory cloud.
package com.tuya.sdk.scene;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaSmartScene {
    private final String sceneId;

    public TuyaSmartScene(String sceneId) {
        this.sceneId = sceneId;
    }

    /** Runs the scene, or the light scene of that code, in the home. */
    public void executeScene(long homeId, IResultCallback callback) {
        Calls.run(() -> {
            for (JSONObject r : TuyaCloud.get().getRecords(com.tuya.sdk.scene.presenter.TuyaHomeSceneManager.LIGHT_SCENES)) {
                if (sceneId.equals(r.getString("code"))) {
                    JSONObject tmp = (JSONObject) r.clone();
                    tmp.put("id", "light-" + sceneId);
                    TuyaCloud.get().saveScene(homeId, tmp);
                    try {
                        TuyaCloud.get().executeScene(tmp.getString("id"));
                    } finally {
                        TuyaCloud.get().deleteScene(tmp.getString("id"));
                    }
                    return;
                }
            }
            TuyaCloud.get().executeScene(sceneId);
        }, callback);
    }

    public void modifyScene(SceneBean bean, ITuyaResultCallback<SceneBean> callback) {
        Calls.data(() -> {
            JSONObject old = TuyaCloud.get().getScene(sceneId);
            JSONObject b = TuyaCloud.toJson(bean);
            b.put("id", sceneId);
            return TuyaCloud.toBean(TuyaCloud.get().saveScene(old.getLongValue("homeId"), b), SceneBean.class);
        }, callback);
    }

    public void deleteScene(IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().deleteScene(sceneId), callback);
    }

    public void enableScene(String sceneId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().getScene(sceneId).put("enabled", true), callback);
    }

    /** Enables the automation for the given number of seconds from now. */
    public void enableSceneWithTime(String sceneId, int seconds, IResultCallback callback) {
        Calls.run(() -> {
            JSONObject s = TuyaCloud.get().getScene(sceneId);
            s.put("enabled", true);
            s.put("disableTime", System.currentTimeMillis() / 1000 + seconds);
        }, callback);
    }

    public void disableScene(String sceneId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().getScene(sceneId).put("enabled", false), callback);
    }

    public void onDestroy() {
    }
}

// Stand-in for the vendor's home SDK: one scene, behind TuyaHomeSdk.newSceneInstance(sceneId), over the in-memory cloud.
package com.tuya.sdk.scene;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.sdk.scene.business.LightingSceneBusiness;
import com.tuya.sdk.scene.presenter.TuyaHomeSceneManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaSmartScene {
    private final String sceneId;

    public TuyaSmartScene(String sceneId) {
        this.sceneId = sceneId;
    }

    /** Runs the scene, or the light scene of that code (through LightingSceneBusiness), in the home. */
    public void executeScene(long homeId, IResultCallback callback) {
        for (JSONObject r : TuyaCloud.get().getRecords(TuyaHomeSceneManager.LIGHT_SCENES)) {
            if (sceneId.equals(r.getString("code"))) {
                new LightingSceneBusiness().sceneExecute(homeId, sceneId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                        if (callback != null) callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                        if (callback != null) callback.onSuccess();
                    }
                });
                return;
            }
        }
        Calls.run(() -> TuyaCloud.get().executeScene(sceneId), callback);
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

/*
 * Wraps scene-related server calls. Each method builds ApiParams from an API name and version,
 * marks the request as needing a session and adds any post data. It then sends the request
 * asynchronously through the Business base class. asyncRequest parses a single object of the given
 * class and asyncArrayList parses a list of it, and the outcome goes to the caller's
 * ResultListener.
 */
package com.tuya.smart.scene.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SceneBusiness extends Business {


    public void getMobileTimesCount(ResultListener<MobileTimesCountBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.mobile.voice.times.count", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, resultListener);
    }


    /**
     * notificationType is sent as post data, and the reply is parsed into MobileTimesCountBean,
     * the same bean the voice count uses.
     */
    public void getSmsTimesCount(String notificationType, ResultListener<MobileTimesCountBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.notification.subscribe.info", "1.0");
        apiParams.putPostData("notificationType", notificationType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, resultListener);
    }

    /**
     * Called at version 6.0, unlike the other calls here at 1.0; the reply is parsed as a list of
     * SceneThirdInfoBean.
     */
    public void getThirdPartyInfo(ResultListener<ArrayList<SceneThirdInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "6.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SceneThirdInfoBean.class, resultListener);
    }


    public void voiceUserQuery(String ruleId, ResultListener<VoiceUserBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.voice.config.user.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, VoiceUserBean.class, resultListener);
    }


    /**
     * Like voiceUserQuery, but it also sends notificationType and parses the reply into a
     * UserBean.
     */
    public void notificationTypeUserQuery(String ruleId, String noteType, ResultListener<UserBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.notification.subscribe.linkage.usage", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("notificationType", noteType);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, UserBean.class, resultListener);
    }

    /**
     * The home id from SceneUtil is sent here as the post field gid, while getCollectionSceneList
     * and getGetProducturl pass it through setGid instead.
     */
    public void getFaceDevList(ResultListener<ArrayList<String>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.face.dev.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        asyncArrayList(apiParams, String.class, resultListener);
    }

    public void getFacePersonGroupList(ResultListener<ArrayList<FacePersonGroupBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.person.group.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        asyncArrayList(apiParams, FacePersonGroupBean.class, resultListener);
    }

    public void getCollectionSceneList(ResultListener<ArrayList<SceneBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.recom.query.collection", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneUtil.getHomeId());
        asyncArrayList(apiParams, SceneBean.class, resultListener);
    }

    /**
     * pid is wrapped in a one-entry map sent under the post key input, e.g. {input: {pid: value}};
     * this asyncRequest overload takes no bean class, and the listener is typed for a JSONObject.
     */
    public void getGetProducturl(String pid, ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.seller.commodity.url.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneUtil.getHomeId());
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        apiParams.putPostData("input", map);
        asyncRequest(apiParams, resultListener);
    }
}

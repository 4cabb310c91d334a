/*
 * Client for the cloud face-recognition and AI service APIs. Each method builds an ApiParams with
 * a fixed API name and version, adds its arguments as POST data, and sends it asynchronously
 * through the inherited Business calls. Results reach the caller only through the ResultListener.
 * Depending on the call used, a result is a raw JSONObject, a Boolean, a single bean or a list of
 * beans. The face methods also log gid under TAG before sending.
 */
package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

public class AIBusiness extends Business {

    public final static String TAG = "AIBusiness";

    /**
     * The count is returned unparsed as a JSONObject, so callers read the field themselves.
     */
    public void getUnConfirmFaceCount(long gid, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.unconfirm.count", "1.0");
        apiParams.putPostData("gid", gid);

        asyncRequest(apiParams, listener);
    }

    /**
     * asyncArrayList parses the response into a list of FacePhoto objects.
     */
    public void getUnConfirmFace(long gid, ResultListener<ArrayList<FacePhoto>> listener) {
        L.d(TAG, "--devId--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.unconfirm.get", "2.0");
        apiParams.putPostData("gid", gid);

        asyncArrayList(apiParams, FacePhoto.class, listener);
    }

    /**
     * The parameter confirmtype is sent under the key confirmType. Both name and acquaintanceId
     * are put in every request whatever the confirm type, and the listener receives only a
     * Boolean.
     */
    public void confirmFace(long gid, String faceId, int confirmtype, String name, String acquaintanceId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.confirm", "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("confirmType", confirmtype);
        apiParams.putPostData("name", name);
        apiParams.putPostData("acquaintanceId", acquaintanceId);

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * @param type  0:是已识别的人脸， 1是未识别的人脸
     */
    public void getAquaintanceFace(int type, long gid, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams;
        // Only 0 selects the acquaintance API at version 2.0; any other value, not just 1, selects
        // the unaquaintance API at version 1.0. Both replies are parsed into AquaintanceFaceBean
        // lists.
        if (type == 0)
            apiParams = new ApiParams("tuya.m.ai.face.aquaintance.get", "2.0");
        else
            apiParams = new ApiParams("tuya.m.ai.face.unaquaintance.get", "1.0");
        apiParams.putPostData("gid", gid);

        asyncArrayList(apiParams, AquaintanceFaceBean.class, listener);
    }

    public void renameAquaintanceFace(long gid, String name, String faceId, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.aquaintance.rename", "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("name", name);
        apiParams.putPostData("faceId", faceId);

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * faceIds is passed through as one string; the method neither splits nor checks it.
     */
    public void megreAquaintanceFace(long gid, String faceIds, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.aquaintance.merge", "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceIds", faceIds);

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Like merge, faceIds goes out unchanged as a single string, and only a Boolean comes back.
     */
    public void deleteAquaintanceFace(long gid, String faceIds, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.aquaintance.delete", "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceIds", faceIds);

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * offset and limit page the records for a single face, and the page is returned as raw JSON.
     */
    public void getRecordByFaceID(long gid, String faceId, int offset, int limit, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.record.by.id.query", "2.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);

        asyncRequest(apiParams, listener);
    }

    public void deleteRecordByFaceID(long gid, String recordIds, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.record.by.id.delete", "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("recordIds", recordIds);

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * startTime is sent as timeGT and endTime as timeLT, for example a call with 1000 and 2000
     * sends timeGT=1000 and timeLT=2000, with offset and limit paging the result.
     */
    public void getRecordByTimeRange(long gid, long startTime, long endTime, int offset, int limit, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.record.by.timerange.query", "2.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("timeGT", startTime);
        apiParams.putPostData("timeLT", endTime);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);

        asyncRequest(apiParams, listener);
    }

    /**
     * Keyed by device id with type fixed to "face", and parsed into FaceServiceStatueBean.
     */
    public void getAIServiceStatue(String devId, ResultListener<FaceServiceStatueBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.ipc.serve.status.get", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("type", "face");

        asyncRequest(apiParams, FaceServiceStatueBean.class, listener);
    }

    /**
     * Uses a different API keyed by client and instance ids, with serveType fixed to "ai_vision".
     * The reply is parsed into the same FaceServiceStatueBean, so callers handle both status
     * replies alike.
     */
    public void getOldAIServiceStatue(String clientId, String instanceId, ResultListener<FaceServiceStatueBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.customer.serve.type.instance.served.get", "1.0");
        apiParams.putPostData("clientId", clientId);
        apiParams.putPostData("instanceId", instanceId);
        apiParams.putPostData("serveType", "ai_vision");

        asyncRequest(apiParams, FaceServiceStatueBean.class, listener);
    }
}

package com.tuya.smart.ipc.messagecenter.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import io.reactivex.Observable;

/** The cloud calls of a camera's messages: a day's page of messages, the days with messages, their kinds, deleting. */
public class CameraMessageBusiness extends Business {

    private static ApiParams params(String api, String json) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        if (json != null) for (java.util.Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) params.putPostData(e.getKey(), e.getValue());
        return params;
    }

    /** A page of messages ({"datas": [...], "totalCount": n}) for the query (msgSrcId, startTime, endTime, msgCodes, offset, limit). */
    public Observable<JSONObject> getMotionMessageList(String json) {
        return Observable.create(emitter -> asyncRequest(params("tuya.m.ipc.msg.list", json), JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String api) {
                emitter.onNext(new JSONObject());
                emitter.onComplete();
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String api) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }));
    }

    /** Deletes the messages of these ids (comma list). */
    public void deleteMotionMessageList(String ids, ResultListener<Boolean> listener) {
        JSONObject q = new JSONObject();
        q.put("ids", ids);
        asyncRequestBoolean(params("tuya.m.ipc.msg.remove", q.toJSONString()), listener);
    }

    /** The days ("yyyyMMdd") of a month ("yyyy-M") that have messages of the device (msgSrcId). */
    public void queryMotionDaysByMonth(String json, ResultListener<JSONArray> listener) {
        asyncRequest(params("tuya.m.ipc.msg.days", json), JSONArray.class, listener);
    }

    public void queryCameraMessageClassify(String devId, ResultListener<java.util.ArrayList<CameraMessageClassifyBean>> listener) {
        JSONObject q = new JSONObject();
        q.put("devId", devId);
        asyncArrayList(params("tuya.m.ipc.msg.classify.list", q.toJSONString()), CameraMessageClassifyBean.class, listener);
    }
}

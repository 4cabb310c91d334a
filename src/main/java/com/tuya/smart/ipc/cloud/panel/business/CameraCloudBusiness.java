package com.tuya.smart.ipc.cloud.panel.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.business.BusinessResult;

import io.reactivex.Observable;

/**
 * The cloud-storage calls of the cloud playback, each as an Observable that asks when subscribed and
 * emits the answer, or fails with the cloud's error code as its message.
 */
public class CameraCloudBusiness extends Business {

    private <T> Observable<T> call(ApiParams params, Class<T> clazz) {
        return Observable.fromCallable(() -> {
            BusinessResult<T> result = syncRequest(params, clazz);
            BusinessResponse response = result.getBizResponse();
            if (!response.isSuccess() || result.getBizResult() == null) throw new Exception(response.getErrorCode());
            return result.getBizResult();
        });
    }

    private static ApiParams params(String name, String devId) {
        ApiParams params = new ApiParams(name, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        return params;
    }

    /** The cloud-storage service of the camera ("servedStatus"); empty when it has none. */
    public Observable<JSONObject> queryCloudStorageServiced(String uuid, String productId) {
        ApiParams params = new ApiParams("tuya.m.ipc.cloud.storage.status.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("uuid", uuid);
        params.putPostData("productId", productId);
        return call(params, JSONObject.class);
    }

    /** The days that hold recordings, in the time zone given as "+08:00". */
    public Observable<JSONArray> queryCloudMediaCount(String devId, String timeZone) {
        ApiParams params = params("tuya.m.ipc.cloud.storage.days.get", devId);
        params.putPostData("timeZone", timeZone);
        return call(params, JSONArray.class);
    }

    /** The key that the recordings are encrypted with ("encryptKey"). */
    public Observable<JSONObject> getCloudSecret(String devId) {
        return call(params("tuya.m.ipc.cloud.storage.secret.get", devId), JSONObject.class);
    }

    /** The recorded spans of [startTime, endTime] (seconds): "totalCount" and a page "datas" (limit -1: all). */
    public Observable<JSONObject> getTimeRange(String devId, String startTime, String endTime, int offset, int limit) {
        ApiParams params = params("tuya.m.ipc.cloud.storage.range.get", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        return call(params, JSONObject.class);
    }

    /** The recorded pieces of [startTime, endTime] (seconds) with their media prefixes. */
    public Observable<JSONArray> getCloudTimeLine(String devId, String startTime, String endTime) {
        ApiParams params = params("tuya.m.ipc.cloud.storage.timeline.get", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        return call(params, JSONArray.class);
    }

    /** The media tags of the pieces whose prefixes are given (a JSON list), for the player. */
    public Observable<String> getMediaPrefixs(String devId, String prefixs) {
        ApiParams params = params("tuya.m.ipc.cloud.storage.media.get", devId);
        params.putPostData("prefixs", prefixs);
        return call(params, String.class);
    }

    /** The authority that lets the player fetch the media of the tags. */
    public Observable<String> getAuthorityGet(String devId, String tags) {
        ApiParams params = params("tuya.m.ipc.cloud.storage.auth.get", devId);
        params.putPostData("tags", tags);
        return call(params, String.class);
    }
}

// Stand-in for the vendor's SDK: com.tuya.smart.android.network.Business (named cloud API calls, answered by the in-memory cloud).
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class Business {
    private volatile boolean destroyed;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        dispatch(params, listener, data -> convert(data, clazz));
    }

    /** The answer as the cloud gives it (a JSONObject, JSONArray or Boolean), cast to the listener's type. */
    @SuppressWarnings("unchecked")
    public <T> void asyncRequest(ApiParams params, ResultListener<T> listener) {
        dispatch(params, listener, data -> (T) data);
    }

    /** Keyed by a cache key in the real SDK; the stand-in has no cache, so the key is not used. */
    public <T> void asyncRequest(ApiParams params, Class<T> clazz, String cacheKey, ResultListener<T> listener) {
        dispatch(params, listener, data -> convert(data, clazz));
    }

    /** A call whose answer nobody waits for. */
    public void asyncRequest(ApiParams params) {
        dispatch(params, null, data -> data);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        dispatch(params, listener, data -> convertList(data, clazz));
    }

    /** An answer keyed by id: each value becomes a T. */
    public <T> void asyncHashMap(ApiParams params, Class<T> clazz, ResultListener<java.util.Map<String, T>> listener) {
        dispatch(params, listener, data -> {
            java.util.Map<String, T> out = new java.util.HashMap<>();
            for (java.util.Map.Entry<String, Object> e : ((com.alibaba.fastjson.JSONObject) data).entrySet()) out.put(e.getKey(), convert(e.getValue(), clazz));
            return out;
        });
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        dispatch(params, listener, data -> data instanceof Boolean ? (Boolean) data : Boolean.TRUE);
    }

    /** Answers at once on the calling thread. */
    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        BusinessResult<T> out = new BusinessResult<>();
        try {
            Object data = TuyaCloud.get().call(params);
            out.setBizResponse(BusinessResponse.success(params.getApiName(), data));
            out.setBizResult(convert(data, clazz));
        } catch (TuyaCloud.CloudException e) {
            out.setBizResponse(BusinessResponse.failure(params.getApiName(), e.code, e.getMessage()));
        }
        return out;
    }

    /** Drops the answers still on their way to this Business's listeners. */
    public void onDestroy() {
        destroyed = true;
    }

    public void cancelAll() {
        destroyed = true;
    }

    private interface Converter<T> {
        T convert(Object data);
    }

    /**
     * The cloud answers on the calling thread before this method returns, and only the listener
     * call is posted through cloud.post; the SDK runs its HTTP request away from the calling
     * thread instead.
     */
    private <T> void dispatch(ApiParams params, ResultListener<T> listener, Converter<T> converter) {
        TuyaCloud cloud = TuyaCloud.get();
        BusinessResponse response;
        T result = null;
        try {
            Object data = cloud.call(params);
            result = converter.convert(data);
            response = BusinessResponse.success(params.getApiName(), data);
        } catch (TuyaCloud.CloudException e) {
            response = BusinessResponse.failure(params.getApiName(), e.code, e.getMessage());
            if (TuyaCloud.ERR_NOT_LOGIN.equals(e.code)) cloud.expireSession("sessionInvalid");
        }
        if (listener == null) return;
        final BusinessResponse r = response;
        final T t = result;
        cloud.post(() -> {
            if (destroyed) return;
            if (r.isSuccess()) listener.onSuccess(r, t, r.getApiName());
            else listener.onFailure(r, null, r.getApiName());
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object data, Class<T> clazz) {
        if (data == null || clazz == null) return null;
        if (data instanceof JSONArray && !List.class.isAssignableFrom(clazz) && !clazz.isArray()) {
            JSONArray a = (JSONArray) data;
            if (clazz == Boolean.class) return (T) Boolean.TRUE;
            data = a.isEmpty() ? null : a.get(0);
            if (data == null) return null;
        }
        if (clazz.isInstance(data)) return (T) data;
        // An add answered with the stored record gives its id to a caller that asks for a number or string.
        if (data instanceof com.alibaba.fastjson.JSONObject && (Number.class.isAssignableFrom(clazz) || clazz == String.class)
                && ((com.alibaba.fastjson.JSONObject) data).containsKey("id")) {
            return com.alibaba.fastjson.util.TypeUtils.cast(((com.alibaba.fastjson.JSONObject) data).get("id"), clazz, com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance());
        }
        if (clazz == String.class) return (T) (data instanceof String ? data : JSON.toJSONString(data));
        if (clazz == Boolean.class && !(data instanceof Boolean)) return (T) Boolean.TRUE;
        return TuyaCloud.toBean(data, clazz);
    }

    static <T> ArrayList<T> convertList(Object data, Class<T> clazz) {
        ArrayList<T> out = new ArrayList<>();
        if (data == null) return out;
        if (data instanceof JSONArray) {
            for (Object o : (JSONArray) data) out.add(convert(o, clazz));
        } else {
            out.add(convert(data, clazz));
        }
        return out;
    }
}

package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuyasmart.stencil.bean.UserExBean;
import com.tuyasmart.stencil.bean.push.PushStatusBean;

import java.util.Map;

/**
 * Account cloud calls: binding a phone number, the account's details, this phone's push switch,
 * and any named API that a web panel asks for.
 */
public class BindBusiness extends Business {

    /** Binds the number to the account with the code sent to it; answers TRUE. */
    public void bindPhone(Context context, String phone, String code, ResultListener listener) {
        ApiParams params = new ApiParams("tuya.m.user.mobile.bind", "1.0");
        params.putPostData("mobile", phone);
        params.putPostData("code", code);
        asyncRequest(params, Boolean.class, listener);
    }

    /** status 1: the cloud pushes messages to this phone (deviceId), 0: it doesn't. */
    public void setPushStatus(String deviceId, int status, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.push.status.set", "1.0");
        params.putPostData("deviceId", deviceId);
        params.putPostData("isPushEnable", status);
        asyncRequestBoolean(params, listener);
    }

    public void getPushStatus(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams params = new ApiParams("tuya.m.push.status.get", "1.0");
        params.putPostData("deviceId", deviceId);
        asyncRequest(params, PushStatusBean.class, listener);
    }

    public void fetchUserInfo(ResultListener<UserExBean> listener) {
        asyncRequest(new ApiParams("tuya.m.user.info.get", "1.0"), UserExBean.class, listener);
    }

    /**
     * Calls the named API for the device (gwId, devId) with the fields of postData (a JSON object
     * text, may be empty). An answer that is no JSON object comes as {"result": answer}.
     */
    public void request(String gwId, String devId, String api, String version, String postData, final ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(api, TextUtils.isEmpty(version) ? "1.0" : version);
        params.putPostData("gwId", gwId);
        params.putPostData("devId", devId);
        if (!TextUtils.isEmpty(postData)) {
            for (Map.Entry<String, Object> e : JSON.parseObject(postData).entrySet()) {
                params.putPostData(e.getKey(), e.getValue());
            }
        }
        asyncRequest(params, new ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName) {
                listener.onFailure(bizResponse, null, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName) {
                JSONObject out;
                if (bizResult instanceof JSONObject) {
                    out = (JSONObject) bizResult;
                } else {
                    out = new JSONObject();
                    out.put("result", bizResult);
                }
                listener.onSuccess(bizResponse, out, apiName);
            }
        });
    }
}

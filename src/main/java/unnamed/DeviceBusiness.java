/*
 * Sends three unrelated session-bound requests. registerDevice registers the app's push details
 * with the server; its listener only logs the outcome, so callers get nothing back.
 * addVirtualDevice adds a virtual device by product id to a home, and getUploadSign asks for a
 * storage upload signature. Both hand their typed result to the caller's listener.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.logger.LogUtil;
import com.tuyasmart.stencil.bean.DevVirtualAdd;

public class DeviceBusiness extends Business {

    /**
     * 注册app到服务器
     *
     * @param push_provider 推送sdk类型
     */
    public void registerDevice(String registrationID, int isEnglish, String push_token, String push_provider) {
        ApiParams params = new ApiParams("b.m.device.register", "3.0");
        // The registrationID goes out as "pushToken", while the push_token argument goes as
        // "dmToken"; callers must not swap them.
        params.putPostData("pushToken", registrationID);
        params.putPostData("pushVersion", "1.0");
        params.putPostData("isEnglish", isEnglish);
        // The phone model is read from the OS, not passed in.
        params.putPostData("model", Build.MODEL); // 手机型号
        params.putPostData("dmToken", push_token);
        params.putPostData("pushProvider",push_provider);
        params.setSessionRequire(true);
        // The inline listener casts each result object to a fastjson JSONObject before passing it
        // to the logging helpers.
        asyncRequest(params, new ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String errorMessage) {
                logRegisterFailure(bizResponse, (JSONObject) o, errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String errorMessage) {
                logRegisterSuccess(bizResponse, (JSONObject) o, errorMessage);
            }

            public void logRegisterFailure(BusinessResponse bizResponse, JSONObject errorCode, String errorMessage) {
                // The failure log takes its text from the response's error message, not from the
                // errorMessage argument.
                LogUtil.d("huohuo", "register to server fail:" + bizResponse.getErrorMsg());
            }

            public void logRegisterSuccess(BusinessResponse bizResponse, JSONObject errorCode, String errorMessage) {
                // The success log prints the errorMessage argument.
                LogUtil.d("huohuo", "register to server success:" + errorMessage);
            }
        });
    }

    public void addVirtualDevice(long homeId, String pid, String uuid,
                                 ResultListener<DevVirtualAdd> listener) {
        ApiParams apiParams = new ApiParams("s.m.dev.virtual.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", pid);
        // The uuid argument is sent under the "token" key.
        apiParams.putPostData("token", uuid);
        // The home is set as the request's gid, the same way DeviceBindBusiness sets its home.
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DevVirtualAdd.class, listener);
    }

    /**
     * 获取上传签名
     */
    public void getUploadSign(String fileName, String type, String method, String biz, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.storage.upload.sign", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", fileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

}

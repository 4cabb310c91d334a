// Stand-in for the vendor's SDK: com.tuya.smart.android.network.http.BusinessResponse (the cloud's answer to one API call).
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private Object result;
    private String apiName;

    public BusinessResponse() {
    }

    public static BusinessResponse success(String apiName, Object result) {
        BusinessResponse r = new BusinessResponse();
        r.success = true;
        r.apiName = apiName;
        r.result = result;
        return r;
    }

    public static BusinessResponse failure(String apiName, String code, String msg) {
        BusinessResponse r = new BusinessResponse();
        r.apiName = apiName;
        r.errorCode = code;
        r.errorMsg = msg;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /** The answer as the cloud sends it: text, or its JSON. */
    public String getResult() {
        return result == null || result instanceof String ? (String) result : com.alibaba.fastjson.JSON.toJSONString(result);
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getApiName() {
        return apiName;
    }
}

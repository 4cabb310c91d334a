/*
 * Holder for the answer to a page call, read and written only through its accessors; success stays
 * false until it is set.
 */
package com.tuya.smart.jsbridge.business.bean;

/** The answer the page gets for a call: success with data, or an error code and message. */
public class Response {
    /**
     * These error codes are strings, unlike the numeric codes of ErrorResponseData.
     */
    public static final String REQUEST_SERVER_FAIL = "REQUEST_SERVER_FAIL";
    public static final String REQUEST_SERVER_NO_DATA = "REQUEST_SERVER_NO_DATA";
    public static final String REQUEST_SERVER_USER_CANCEL = "REQUEST_SERVER_USER_CANCEL";

    private boolean success;
    private String errorCode;
    private String errorMsg;
    /**
     * Typed Object, so it holds whatever value the call produced.
     */
    private Object data;

    public boolean isSuccess() {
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

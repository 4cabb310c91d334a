/*
 * Holder for a failed answer, which is turned into JSON before it goes to the page.
 */
package com.tuya.smart.jsbridge.data;

/** A failed answer to the page: {"success":false,"errorCode":...,"errorMsg":...}. */
public class ErrorResponseData {
    /**
     * BrowserActivity.apiRequest uses 2000 for a failed cloud call and sets only the code and
     * message, so success keeps its default of false.
     */
    public static final int REQUEST_SERVER_FAIL = 2000;
    public static final int REQUEST_SERVER_NO_DATA = 2001;
    public static final int RESPONSE_WEB_CONTAINER_INVALID = 2003;

    private boolean success;
    private int errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

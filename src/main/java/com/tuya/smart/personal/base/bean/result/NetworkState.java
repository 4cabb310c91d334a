/*
 * Represents a request's state as one of three status codes: 0 loading, 1 success, 2 failed. The
 * first two are shared constants. Only failures create new instances, which carry an error code
 * and message.
 */
package com.tuya.smart.personal.base.bean.result;

/**
 * The state of a request: loading, done, or failed with its code and message.
 */
public class NetworkState {
    public static final NetworkState LOADING = new NetworkState(0, null, null);
    public static final NetworkState SUCCESS = new NetworkState(1, null, null);

    private final int status;
    private final String errorCode;
    private final String errorMsg;

    /**
     * Private, so states come only from the two constants and from falied.
     */
    private NetworkState(int status, String errorCode, String errorMsg) {
        this.status = status;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static NetworkState falied(String errorCode, String errorMsg) {
        return new NetworkState(2, errorCode, errorMsg);
    }

    /**
     * Only status 2 counts as failed. LOADING and SUCCESS both return false, and both carry null
     * error fields.
     */
    public boolean isFailed() {
        return status == 2;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

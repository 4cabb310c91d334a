/*
 * An immutable value class. The constructor stores code, message and detail in final fields, and
 * the getters return them unchanged. ISocialListener.onError receives it when a social sign-in
 * fails.
 */
package com.tuya.smart.sociallogin_api;

/**
 * A social sign-in's error: code, message and detail.
 */
public class ISocialError {
    private final int errorCode;
    private final String errorMessage;
    private final String errorDetail;

    public ISocialError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}

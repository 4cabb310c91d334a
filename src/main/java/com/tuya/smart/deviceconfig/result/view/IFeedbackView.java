package com.tuya.smart.deviceconfig.result.view;

/**
 * Where the outcome of a sent feedback shows.
 */
public interface IFeedbackView {
    void onFeedbackSuccess();

    void onFeedbackFailure();
}

package com.tuya.smart.personal.base.model;

/**
 * The user's feedback talks (2: list ready, 1: failed).
 */
public interface IFeedbackModel {
    void getFeedback();

    void onDestroy();
}

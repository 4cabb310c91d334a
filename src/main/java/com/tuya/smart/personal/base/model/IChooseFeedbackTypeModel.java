package com.tuya.smart.personal.base.model;

/**
 * The kinds of feedback (2: list ready, 1: failed).
 */
public interface IChooseFeedbackTypeModel {
    void getFeedbackType();

    void onDestroy();
}

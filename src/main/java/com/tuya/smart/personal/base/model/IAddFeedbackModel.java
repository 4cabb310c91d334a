package com.tuya.smart.personal.base.model;

/**
 * Sends a feedback message (2: sent, 1: failed).
 */
public interface IAddFeedbackModel {
    void sendFeedback(String message, String contact, String hdId, int hdType);

    void onDestroy();
}

package com.tuya.smart.personal.base.model;

/**
 * The screen that writes a feedback message.
 */
public interface IAddFeedbackView {
    String getFeedbackMessage();

    String getFeedbackContact();
}

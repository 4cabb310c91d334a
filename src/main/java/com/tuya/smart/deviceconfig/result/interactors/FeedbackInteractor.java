package com.tuya.smart.deviceconfig.result.interactors;

/**
 * Sends the feedback of a failed pairing, built from the reasons the user ticked.
 */
public interface FeedbackInteractor {
    void feedback(int configMode, String title, String[] selectedStr, boolean[] checks, String describe, FeedbackCallback callback);

    interface FeedbackCallback {
        void onFeedbackSuccess();

        void onFeedbackFailure();
    }
}

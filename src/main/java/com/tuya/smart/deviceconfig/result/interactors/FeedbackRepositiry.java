/*
 * Takes a pairing mode, a list of event codes and a reason text, and answers through its own
 * two-method callback.
 */
package com.tuya.smart.deviceconfig.result.interactors;

import java.util.List;

/**
 * Sends a feedback to the cloud.
 */
public interface FeedbackRepositiry {
    void feedback(int configMode, List<Integer> event, String reason, FeedbackCallback callback);

    interface FeedbackCallback {
        void onFeedbackSuccess();

        void onFeedbackFailure();
    }
}

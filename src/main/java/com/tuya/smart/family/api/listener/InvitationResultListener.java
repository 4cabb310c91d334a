package com.tuya.smart.family.api.listener;

/**
 * The outcome of answering a home invitation.
 */
public interface InvitationResultListener {
    void onAcceptSuccess(long homeId);

    void onAcceptFailed(long homeId);

    void onRejectSuccess(long homeId);

    void onRejectFailed(long homeId);

    void onDoNothing();
}

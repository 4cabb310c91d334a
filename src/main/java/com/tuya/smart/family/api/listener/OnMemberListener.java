package com.tuya.smart.family.api.listener;

/**
 * Told when a member joins a home or a member's details change.
 */
public interface OnMemberListener {
    void onAddMember(long familyId, long memberId);

    void onUpdateMember();
}

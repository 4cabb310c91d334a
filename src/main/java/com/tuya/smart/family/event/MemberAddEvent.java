/*
 * FamilyBusinessServiceImpl implements this to receive AddMemberEventModel posts.
 */
package com.tuya.smart.family.event;

public interface MemberAddEvent {
    void onEvent(AddMemberEventModel addMemberEventModel);
}

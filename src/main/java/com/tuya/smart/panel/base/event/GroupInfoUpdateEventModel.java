/*
 * Carries one group id, fixed at construction since no setter exists, read through getGroupId.
 */
package com.tuya.smart.panel.base.event;

public class GroupInfoUpdateEventModel {

    private long groupId;

    public GroupInfoUpdateEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}

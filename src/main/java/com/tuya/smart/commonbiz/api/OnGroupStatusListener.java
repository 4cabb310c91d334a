package com.tuya.smart.commonbiz.api;

/**
 * A group's state: data points, info.
 */
public interface OnGroupStatusListener {
    void onDpUpdate(long groupId, String dpStr);

    void onGroupInfoUpdate(long groupId);
}

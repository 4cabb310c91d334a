/*
 * Receives add, remove and dissolve notices for devices and groups, which DeviceServiceImpl
 * forwards to each registered listener. Only the four add/remove methods must be implemented. The
 * name, share and share-family-removed callbacks default to doing nothing, so implementers
 * override just the ones they need.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Devices and groups of the current home coming and going (AbsDeviceService).
 */
public interface OnDeviceServiceListener {
    void onDeviceAdd(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdd(long groupId);

    void onGroupDissolved(long groupId);

    default void onDeviceNameChanged(String devId, String name) {
    }

    default void onGroupNameChanged(long groupId, String name) {
    }

    default void onShareDeviceChanged(List<DeviceBean> shareDeviceBeans) {
    }

    default void onShareGroupChanged(List<GroupBean> shareGroupBeans) {
    }

    default void onShareFamilyRemoved() {
    }
}

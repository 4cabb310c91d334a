package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The devices and groups of the current home: who is told when they come and go, who follows
 * their state, and sending them commands. Pages that add or remove a device/group report it here.
 */
public abstract class AbsDeviceService extends MicroService {

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);

    /** Either listener may be null. */
    public abstract void registerClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener);

    public abstract void onDeviceAdd(String devId);

    public abstract void onDeviceRemoved(String devId);

    public abstract void onGroupAdd(long groupId);

    public abstract void onGroupDissolved(long groupId);

    public abstract void onShareFamilyRemoved();

    /** Sends data points ({"1":true}) to the device. */
    public abstract void publishDps(String devId, String dps, IResultCallback callback);

    /** Sends data points to every device of the group. */
    public abstract void publishDps(long groupId, String dps, IResultCallback callback);
}

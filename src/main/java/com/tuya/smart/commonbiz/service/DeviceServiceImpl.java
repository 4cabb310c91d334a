/*
 * Keeps the device service listeners, a count of client status registrations, and a map of
 * OperateAndStatusManager keyed per device or group. The first status registration creates
 * managers for every device and group of the current home, and the last unregistration destroys
 * them all. A home switch destroys them and, if anyone still listens, creates them again for the
 * new home. Add and remove notices update the map before the listeners are told. publishDps builds
 * a manager on demand and reports a not-found error when the SDK has no such device or group.
 */
package com.tuya.smart.commonbiz.service;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.manager.DeviceTool;
import com.tuya.smart.commonbiz.manager.GroupTool;
import com.tuya.smart.commonbiz.manager.OperateAndStatusManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Devices and groups of the current home. One manager per device/group (DeviceTool / GroupTool)
 * follows its state while anyone listens and carries its commands; the managers of a home are
 * dropped when the user switches home.
 */
public class DeviceServiceImpl extends AbsDeviceService implements OnFamilyChangeObserver {
    /**
     * Used when a caller passes a null callback, so publishDps can report outcomes without null
     * checks; it ignores both results.
     */
    private static final IResultCallback NO_CALLBACK = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Copy-on-write, so the notice loops run outside the lock while listeners register or
     * unregister.
     */
    private final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final DeviceTool deviceTool = new DeviceTool();
    private final GroupTool groupTool = new GroupTool();
    /**
     * deviceManager looks up by devId and onDeviceRemoved drops by devId, so DeviceTool's key must
     * equal the device id. Every access to the map goes through synchronized code.
     */
    private final Map<String, OperateAndStatusManager> managers = new HashMap<>();
    /**
     * Counts register calls, not distinct listeners, so each register needs one matching
     * unregister before the managers are dropped.
     */
    private int statusListenerCount;

    public DeviceServiceImpl() {
        // The service registers for home switches only if the family service exists when it is
        // constructed.
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(this);
        }
    }

    @Override
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        // Null and duplicate listeners are skipped, so each listener is told once per notice.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    /** The first listener starts following every device and group of the current home. */
    @Override
    public synchronized void registerClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener) {
        deviceTool.registerClientStatusListener(deviceListener);
        groupTool.registerClientStatusListener(groupListener);
        // The post-increment means only the 0 to 1 step follows the home. A second register just
        // raises the count to 2.
        if (statusListenerCount++ == 0) {
            followCurrentHome();
        }
    }

    @Override
    public synchronized void unregisterClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener) {
        deviceTool.unregisterClientStatusListener(deviceListener);
        groupTool.unregisterClientStatusListener(groupListener);
        // The guard keeps extra unregisters from driving the count below zero; only the 1 to 0
        // step drops the managers.
        if (statusListenerCount > 0 && --statusListenerCount == 0) {
            dropManagers();
        }
    }

    private void followCurrentHome() {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // With no family service, the home id is 0, and nothing is followed.
        long homeId = familyService != null ? familyService.getCurrentHomeId() : 0;
        HomeBean home = homeId != 0 ? TuyaHomeSdk.getDataInstance().getHomeBean(homeId) : null;
        // A home missing from the SDK cache also follows nothing.
        if (home == null) return;
        if (home.getDeviceList() != null) {
            // Devices that already have a manager keep it; only the missing ones get one.
            for (DeviceBean device : home.getDeviceList()) deviceManager(device.getDevId());
        }
        if (home.getGroupList() != null) {
            for (GroupBean group : home.getGroupList()) groupManager(group.getId());
        }
    }

    private synchronized OperateAndStatusManager deviceManager(String devId) {
        OperateAndStatusManager manager = managers.get(devId);
        if (manager == null) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A device unknown to the SDK gets no manager, and callers receive null.
            if (device == null) return null;
            manager = deviceTool.generateManager(device);
            managers.put(deviceTool.generateKey(device), manager);
        }
        return manager;
    }

    private synchronized OperateAndStatusManager groupManager(long groupId) {
        // The same GroupTool key is used for storing here and for dropping in onGroupDissolved.
        String key = GroupTool.generateKey(groupId);
        OperateAndStatusManager manager = managers.get(key);
        if (manager == null) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (group == null) return null;
            manager = groupTool.generateManager(group);
            managers.put(key, manager);
        }
        return manager;
    }

    private synchronized void dropManager(String key) {
        OperateAndStatusManager manager = managers.remove(key);
        // The manager is destroyed only after it is removed from the map; an absent key does
        // nothing.
        if (manager != null) manager.onDestroy();
    }

    private synchronized void dropManagers() {
        // Walks a copy of the values and clears the map only after every manager is destroyed.
        for (OperateAndStatusManager manager : new ArrayList<>(managers.values())) {
            manager.onDestroy();
        }
        managers.clear();
    }

    @Override
    public void onFamilyShift(long homeId, String homeName) {
        // Dropping and following again happen under one lock, so a concurrent register or add sees
        // either the old home's managers or the new home's, never a mix.
        synchronized (this) {
            dropManagers();
            if (statusListenerCount > 0) followCurrentHome();
        }
    }

    @Override
    public void onDeviceAdd(String devId) {
        synchronized (this) {
            // A manager is made for the new device only while someone follows status. The
            // listeners are told after the lock is released.
            if (statusListenerCount > 0) deviceManager(devId);
        }
        for (OnDeviceServiceListener listener : listeners) listener.onDeviceAdd(devId);
    }

    @Override
    public void onDeviceRemoved(String devId) {
        // The device is dropped even when no one follows status, because publishDps may have
        // created a manager on demand.
        dropManager(devId);
        for (OnDeviceServiceListener listener : listeners) listener.onDeviceRemoved(devId);
    }

    @Override
    public void onGroupAdd(long groupId) {
        synchronized (this) {
            if (statusListenerCount > 0) groupManager(groupId);
        }
        for (OnDeviceServiceListener listener : listeners) listener.onGroupAdd(groupId);
    }

    @Override
    public void onGroupDissolved(long groupId) {
        dropManager(GroupTool.generateKey(groupId));
        for (OnDeviceServiceListener listener : listeners) listener.onGroupDissolved(groupId);
    }

    @Override
    public void onShareFamilyRemoved() {
        for (OnDeviceServiceListener listener : listeners) listener.onShareFamilyRemoved();
    }

    @Override
    public void publishDps(String devId, String dps, IResultCallback callback) {
        // This may create a manager even with no status listener. It stays until the device is
        // removed, the home switches, or a later last unregister.
        OperateAndStatusManager manager = deviceManager(devId);
        IResultCallback result = callback != null ? callback : NO_CALLBACK;
        if (manager == null) {
            // A missing device fails through the callback instead of throwing. For example, devId
            // "abc" gives onError("DEVICE_NOT_FOUND", "no device abc").
            result.onError("DEVICE_NOT_FOUND", "no device " + devId);
        } else {
            manager.publishDps(dps, result);
        }
    }

    @Override
    public void publishDps(long groupId, String dps, IResultCallback callback) {
        // Groups follow the same rule: a manager is made on demand, and the GROUP_NOT_FOUND error
        // is sent when the SDK has no such group.
        OperateAndStatusManager manager = groupManager(groupId);
        IResultCallback result = callback != null ? callback : NO_CALLBACK;
        if (manager == null) {
            result.onError("GROUP_NOT_FOUND", "no group " + groupId);
        } else {
            manager.publishDps(dps, result);
        }
    }
}

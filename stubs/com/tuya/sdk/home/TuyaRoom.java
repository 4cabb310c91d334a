// Stand-in for the vendor's home SDK: the ITuyaRoom that TuyaHomeSdk.newRoomInstance(roomId) returns, over the in-memory cloud.
package com.tuya.sdk.home;

import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class TuyaRoom implements ITuyaRoom {
    private final long roomId;

    public TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void updateRoom(String name, IResultCallback callback) {
        Calls.run(() -> {
            if (name == null || name.trim().isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "room name is empty");
            TuyaCloud.get().getRoom(roomId).put("name", name);
        }, callback);
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().moveToRoom(roomId, devId, 0), callback);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().moveToRoom(0, devId, 0), callback);
    }

    @Override
    public void addGroup(long groupId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().moveToRoom(roomId, null, groupId), callback);
    }

    @Override
    public void removeGroup(Long groupId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().moveToRoom(0, null, groupId), callback);
    }

    /** Puts the device into this room at the given place of the room's order. */
    @Override
    public void addMoveDevice(String devId, int position, String category, IResultCallback callback) {
        Calls.run(() -> {
            TuyaCloud.get().moveToRoom(roomId, devId, 0);
            Map<String, Object> f = new HashMap<>();
            f.put("displayOrder", position);
            TuyaCloud.get().updateDevice(devId, f);
        }, callback);
    }

    @Override
    public void addMoveGroupDevice(long groupId, int position, String category, IResultCallback callback) {
        Calls.run(() -> {
            TuyaCloud.get().moveToRoom(roomId, null, groupId);
            Map<String, Object> f = new HashMap<>();
            f.put("displayOrder", position);
            TuyaCloud.get().updateGroup(groupId, f);
        }, callback);
    }
}

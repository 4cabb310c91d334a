// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.ITuyaRoom (one room: its devices and groups).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaRoom {
    void updateRoom(String name, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void addGroup(long groupId, IResultCallback callback);

    void removeGroup(Long groupId, IResultCallback callback);

    void addMoveDevice(String devId, int position, String category, IResultCallback callback);

    void addMoveGroupDevice(long groupId, int position, String category, IResultCallback callback);
}

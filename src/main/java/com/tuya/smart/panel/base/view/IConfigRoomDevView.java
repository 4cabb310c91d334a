package com.tuya.smart.panel.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * Choosing the room of a device or group: the home's rooms.
 */
public interface IConfigRoomDevView {
    void updateRoomList(List<RoomBean> rooms);
}

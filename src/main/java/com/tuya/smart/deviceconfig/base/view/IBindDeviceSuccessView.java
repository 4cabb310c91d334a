package com.tuya.smart.deviceconfig.base.view;

import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The result page of a pairing run: the paired and failed devices and the rooms to put them in.
 */
public interface IBindDeviceSuccessView {
    void updateDevList(List<DevConfigFacadeBean> list);

    void updateRoomList(List<RoomBean> rooms);

    void getRoomListFail(String error);

    void finishConfigDevsToRoom(boolean isDoorSensor);

    void showButtonLoading(boolean isLoading);
}

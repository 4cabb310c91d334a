/*
 * Callbacks of the room management screen: the room list, the device types, and the results of
 * saving, loading and deleting rooms. Its failure callbacks take the error code before the
 * message, unlike the other views.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageView {
    void updateData(List<TRoomBean> roomBeanList);

    void saveSuc();

    void saveFail(String errorCode, String error);

    void getRoomListFail(String errorCode, String error);

    void deleteRoomSuc();

    void deleteRoomFail(String errorCode, String error);

    void getDevTypeData(List<DeviceInRoomBean> devices);
}

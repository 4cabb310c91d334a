/*
 * Callbacks of the add-home screen: show or hand back the room check list, or report that loading
 * the default rooms failed.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.List;

public interface IAddFamilyView extends IAddPlaceView {
    void notifyDataChange(List<RoomCheckBean> rooms);

    void getDefaultRoomFail(String error, String errorCode);

    List<RoomCheckBean> getData();
}

/*
 * Callbacks of the name edit screen: the results of updating and saving, the old room names, and a
 * request to show the keyboard.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IUpdateNameView {
    void updateSuc();

    void updateFail(String error);

    void saveSuc(TRoomBean bean);

    void saveOtherSuc();

    void updateRoomNames(List<String> oldRoomList);

    void updateRoomSuc();

    void showKeyBord();
}

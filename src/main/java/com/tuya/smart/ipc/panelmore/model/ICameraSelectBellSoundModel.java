/*
 * Declares the ring tones page's row list, the handling of an operated row by id, type and state,
 * and the choice of a ring sound.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The ring tones page's model as its presenter drives it. */
public interface ICameraSelectBellSoundModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    /**
     * The id is a row id taken from the items that getListShowData returned.
     */
    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state);

    void choiceRingSongs(DoorBellRingSoundsMode songsMode);
}

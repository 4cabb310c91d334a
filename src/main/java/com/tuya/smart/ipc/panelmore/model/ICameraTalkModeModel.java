package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The talk mode page's model as its presenter drives it. */
public interface ICameraTalkModeModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state);

    /** Keeps the chosen call mode (1 one-way, 2 two-way) for the camera's live panel. */
    void updateDuplex(int callMode);
}

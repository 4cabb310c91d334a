package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The basic functions page's model as its presenter drives it. */
public interface ICameraFuncModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    /** The function of a row (its id, or the id its row id starts with), or null. */
    ICameraFunc getCameraFuncById(String id);

    String getDevId();

    void startCalibrate();
}

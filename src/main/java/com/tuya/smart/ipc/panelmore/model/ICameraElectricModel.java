package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The battery page's model: the battery level and the low-battery alert level (its range, the level being chosen, sending it). */
public interface ICameraElectricModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    int getLowPowerLevelValue();

    void setLowPowerLevelValue(int value);

    int getMinElectricTip();

    int getMaxElectricTip();

    void putElectricLowPowerLevelValue();
}

/*
 * Declares the settings home's calls: the row list, click and switch handlers keyed by row id,
 * naming and position updates, a PIR value with a getter, setter and publish, restarts, removals,
 * a version check, the offline notice, and getters for the device's identity.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The camera settings home's model as its presenter drives it. */
public interface ICameraSettingModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    /**
     * Both handlers take a row id from the list data, and the switch handler also takes the
     * switch's new state.
     */
    void onOperateClickItem(String id);

    void onOperateSwitchItem(String id, boolean enabled);

    void renameTitle(String name);

    void updateDeviceName();

    void updateDevicePosition();

    int getPIRValue();

    void setPIRValue(PIRMode item);

    void publishPIR();

    void restartDevice();

    void restartStationDevice();

    void enableMotionTracking(boolean enabled);

    void removeDevice();

    void removeShareDevice();

    void checkVersion();

    void setOfflineNotice(boolean offline);

    String getProductId();

    String getDevId();

    String getUUID();

    String getDeviceName();
}

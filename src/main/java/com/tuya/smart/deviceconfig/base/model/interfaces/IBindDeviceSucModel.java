package com.tuya.smart.deviceconfig.base.model.interfaces;

import java.util.List;

/**
 * Rooms of the home and the areas of paired devices, for the result page.
 */
public interface IBindDeviceSucModel {
    void getRoomList();

    void getAreaByDevIds(List<String> devIds);

    void onDestroy();
}

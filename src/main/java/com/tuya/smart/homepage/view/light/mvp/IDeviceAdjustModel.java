/*
 * Contract the presenter uses to load the device list and to save positions.
 */
package com.tuya.smart.homepage.view.light.mvp;

public interface IDeviceAdjustModel {
    void getCurrentDeviceList();
    void saveData(long id,String name,int position);
    void saveDataGroup(long id,long groupId,int position);
}

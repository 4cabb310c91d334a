package com.tuya.smart.personal.base.model.nodisturb;

/**
 * Do-not-disturb of device alarms: the switch, its periods and their devices.
 */
public interface INoDisturbModel {
    void getNodisturbList();

    void removeNodisturb(long nodeId);

    void editNodisturbAlarm(long nodeId, String startTime, String endTime, String aliasName, String repeat);

    void nodisturbSetting(boolean status);

    void getNoDisturbStatus();

    void getNoDisturbDeviceList();

    void noDisturbAddAlarm(String startTime, String endTime, String aliasName, String devs);

    void onDestroy();
}

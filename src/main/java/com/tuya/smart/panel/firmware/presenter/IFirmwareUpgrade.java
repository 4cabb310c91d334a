package com.tuya.smart.panel.firmware.presenter;

/**
 * A device's firmware upgrade: a quiet check when its panel opens (a prompt only when there is an
 * upgrade), and a check that the user asked for.
 */
public interface IFirmwareUpgrade {
    void autoCheck();

    void upgradeCheck();

    void onDestroy();
}

package com.tuya.smart.deviceconfig.base.model.interfaces;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;

/**
 * The texts, help link and tip image of one link mode.
 */
public interface IDeviceStatusModel {
    String getAddBtTextNext();

    String getAddBtText();

    String getHelpBtText();

    String getHelpUrl();

    String getTipIconUrl();

    DeviceTypeConfigBean getData();

    void onDestroy();
}

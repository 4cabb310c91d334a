/*
 * Event payload carrying one TuyaConfigTypeEnum value, posted by
 * TuyaConfigEventSender.sendWifiChoosePage; the value is stored without any check.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;

public class WifiChoosePageEventModel {
    private TuyaConfigTypeEnum type;

    public WifiChoosePageEventModel(TuyaConfigTypeEnum type) {
        this.type = type;
    }

    public TuyaConfigTypeEnum getType() {
        return type;
    }

    public void setType(TuyaConfigTypeEnum type) {
        this.type = type;
    }
}

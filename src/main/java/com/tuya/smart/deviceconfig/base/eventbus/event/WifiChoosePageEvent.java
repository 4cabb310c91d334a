package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;

/**
 * Hears that the Wi-Fi form is to be shown for a link mode.
 */
public interface WifiChoosePageEvent {
    void onEvent(WifiChoosePageEventModel model);
}

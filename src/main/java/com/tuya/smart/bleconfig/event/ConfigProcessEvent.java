package com.tuya.smart.bleconfig.event;

import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;

/** Hears how a Bluetooth config run ends (EventSender.sendConfigProcess). */
public interface ConfigProcessEvent {
    void onEvent(ConfigProcessEventModel model);
}

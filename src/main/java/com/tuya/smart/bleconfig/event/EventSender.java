/*
 * Posts device-configuration results on the SDK's shared event bus, so any subscriber registered
 * there receives them; sendConfigProcess wraps its arguments in a ConfigProcessEventModel after
 * turning the int status into SUCCESS or FAIL.
 */
package com.tuya.smart.bleconfig.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;

public class EventSender {
    private EventSender() {

    }

    /**
     * Status 1 becomes SUCCESS and every other value becomes FAIL.
     */
    public static void sendConfigProcess(String devId, String uuid, String deviceName, int status, String code, String msg, ConfigErrorBean errorBean) {
        postEvent(new ConfigProcessEventModel(devId, uuid, deviceName, ConfigProcessEventModel.generate(status), code, msg, errorBean));
    }

    private static void postEvent(Object event) {
        TuyaSmartSdk.getEventBus().post(event);
    }
}

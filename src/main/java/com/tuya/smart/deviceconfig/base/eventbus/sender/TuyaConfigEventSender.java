/*
 * Static helpers that each build one event model and hand it to the post method inherited from
 * DeviceEventSender. Callers pick a helper for each event: a configuration type choice, a page
 * switch with or without a Bundle, a success update, a close request or a bridge action. No state
 * is kept between calls, and each call creates a fresh model, so listeners never share one
 * instance.
 */
package com.tuya.smart.deviceconfig.base.eventbus.sender;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.JsBridgeEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEventModel;

import unnamed.DeviceEventSender;

public class TuyaConfigEventSender extends DeviceEventSender {

    public static void sendWifiChoosePage(TuyaConfigTypeEnum type) {
        WifiChoosePageEventModel eventModel = new WifiChoosePageEventModel(type);
        post(eventModel);
    }

    public static void sendDevConfigChangePage(int switchStatus){
        DevConfigSwitchFragmentEventModel eventModel = new DevConfigSwitchFragmentEventModel(switchStatus);
        post(eventModel);
    }

    /**
     * The Bundle is passed through unchanged and may be null.
     */
    public static void sendDevConfigChangePage(int switchStatus, Bundle bundle){
        DevConfigSwitchFragmentEventModel eventModel = new DevConfigSwitchFragmentEventModel(switchStatus, bundle);
        post(eventModel);
    }
    /**
     * The posted model's devId stays null, because this helper takes no id.
     */
    public static void sendDevConfigSuccessUpdate(){
        DevConfigSuccessUpdateEventModel eventModel = new DevConfigSuccessUpdateEventModel();
        post(eventModel);
    }

    /**
     * Close requests travel as a ConfigFailureEventModel, so they reach whatever is subscribed to
     * that type.
     */
    public static void sendCloseConfigPage() {
        ConfigFailureEventModel eventModel = new ConfigFailureEventModel();
        post(eventModel);
    }
    public static void sendJsBridgeEvent(String action){
        JsBridgeEventModel jsBridgeEventModel=new JsBridgeEventModel(action);
        post(jsBridgeEventModel);
    }

}

/*
 * Wraps each panel event in a model object and posts it on the event bus returned by
 * TuyaSmartSdk.getEventBus(), so callers only pick the event kind and its values.
 */
package com.tuya.smart.panelcaller.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;
import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;

public final class EventSender {

    private EventSender(){

    }

    public static void sendPanelCancelEvent() {
        postEvent(new PanelLoadCancelEventModel());
    }

    public static void notifyPanelOpen(String devId, long groupId) {
        postEvent(new PaneOpenEventModel(devId, groupId));
    }

    private static void postEvent(Object event) {
        TuyaSmartSdk.getEventBus().post(event);
    }
}

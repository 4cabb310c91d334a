package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

import unnamed.DeviceEventSender;

/**
 * Posts discovered gateway lists as events through the inherited post.
 */
public class GatewayDiscoverEventSender extends DeviceEventSender {
    public GatewayDiscoverEventSender() {
    }

    /**
     * Wraps the list in a GatewayListModel so subscribers receive one event object.
     */
    public static void onDiscoverZigbeeGW(List<GwInfoBean> modelList) {
        post(new GatewayListModel(modelList));
    }
}

// Stand-in for the vendor's SDK: the device message channel behind TuyaHomeSdk.getMqttChannelInstance(), over the in-memory cloud.
package com.tuya.sdk.mqtt;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sent messages are kept as "mqtt.sent" records. A device answers a protocol with the data of its
 * "mqtt.reply" record (devId, protocol, data), delivered to the registered listeners.
 */
public class TuyaMqttChannel {
    private final List<ITuyaMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();

    public void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback) {
        Calls.run(() -> {
            JSONObject d = TuyaCloud.get().getDevice(devId);
            if (!d.getBooleanValue("isOnline")) throw new TuyaCloud.CloudException("DEVICE_OFFLINE", "device " + devId + " is offline");
            JSONObject sent = new JSONObject();
            sent.put("devId", devId);
            sent.put("protocol", protocol);
            sent.put("data", new JSONObject(data));
            TuyaCloud.get().getRecords("mqtt.sent").add(sent);
            JSONObject camera = protocol == CameraWifiReply.PROTOCOL ? CameraWifiReply.answer(d, data) : null;
            if (camera != null) deliver(devId, protocol, camera);
            for (JSONObject r : TuyaCloud.get().getRecords("mqtt.reply")) {
                if (!devId.equals(r.getString("devId")) || r.getIntValue("protocol") != protocol) continue;
                deliver(devId, protocol, r.getJSONObject("data"));
            }
        }, callback);
    }

    private void deliver(String devId, int protocol, JSONObject data) {
        MqttMessageBean m = new MqttMessageBean();
        m.setDevId(devId);
        m.setProtocol(protocol);
        m.setData(data);
        for (ITuyaMqttRetainChannelListener l : listeners) TuyaCloud.get().post(() -> l.onMessageReceived(m));
    }

    public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }
}

// Stand-in for the vendor's device SDK: the ITuyaDevice that TuyaHomeSdk.newDeviceInstance(devId) returns, over the in-memory cloud.
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each call from the device's in-memory cloud record, where the vendor SDK reaches the
 * device over the LAN or the cloud.
 */
public class TuyaDevice implements ITuyaDevice {
    private final String devId;
    private IDevListener listener;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        if (this.listener != null) TuyaCloud.get().unRegisterDevListener(devId, this.listener);
        this.listener = listener;
        TuyaCloud.get().registerDevListener(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (listener != null) TuyaCloud.get().unRegisterDevListener(devId, listener);
        listener = null;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().publishDps(devId, dps), callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        // The publish mode is ignored here, while the vendor SDK uses it to choose LAN or internet
        // delivery.
        publishDps(dps, callback);
    }

    /** Asks the device to report one dp again: the listeners get its stored value. */
    @Override
    public void getDp(String dpId, IResultCallback callback) {
        Calls.run(() -> report(dpId), callback);
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
        Calls.run(() -> {
            for (Integer id : dpIds) report(String.valueOf(id));
        }, callback);
    }

    @Override
    public void queryData(String dpId, IResultCallback callback) {
        getDp(dpId, callback);
    }

    private void report(String dpId) {
        JSONObject dps = TuyaCloud.get().getDevice(devId).getJSONObject("dps");
        if (!dps.containsKey(dpId)) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "dp " + dpId + " not on device " + devId);
        JSONObject one = new JSONObject();
        one.put(dpId, dps.get(dpId));
        IDevListener l = listener;
        if (l != null) TuyaCloud.get().post(() -> l.onDpUpdate(devId, one.toJSONString()));
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().renameDevice(devId, name), callback);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().removeDevice(devId), callback);
    }

    /** The device's stored Wi-Fi signal ("rssi", dBm). */
    @Override
    public void requestWifiSignal(WifiSignalListener listener) {
        Calls.answer(() -> {
            JSONObject d = TuyaCloud.get().getDevice(devId);
            if (!d.getBooleanValue("isOnline")) throw new TuyaCloud.CloudException("DEVICE_OFFLINE", "device " + devId + " is offline");
            // With no stored "rssi", this stub reports a fixed -50, while the vendor SDK asks the
            // device for its measured signal.
            return d.containsKey("rssi") ? d.getString("rssi") : "-50";
        }, listener::onSignalValueFind, listener::onError);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        Calls.answer(() -> {
            JSONObject p = TuyaCloud.get().getDevice(devId).getJSONObject("properties");
            return (Map) (p == null ? new HashMap<String, Object>() : new HashMap<String, Object>(p));
        }, callback::onSuccess, callback::onError);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        Calls.run(() -> {
            JSONObject d = TuyaCloud.get().getDevice(devId);
            JSONObject p = d.getJSONObject("properties");
            if (p == null) d.put("properties", p = new JSONObject());
            p.put(key, value);
        }, callback);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}

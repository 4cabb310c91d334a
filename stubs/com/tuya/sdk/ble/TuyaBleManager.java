// Stand-in for the vendor's device SDK: Bluetooth devices behind TuyaHomeSdk.getBleManager(); unpaired devices are the cloud's "ble.nearby" records (no radio).
package com.tuya.sdk.ble;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class TuyaBleManager {
    private Handler handler = new Handler(Looper.getMainLooper());

    /** The main-looper handler (made again if the main looper was replaced, as between Robolectric tests). */
    private Handler handler() {
        if (handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    static JSONObject nearby(String key, String value) {
        for (JSONObject r : TuyaCloud.get().getRecords(TuyaBleScanner.NEARBY)) if (value != null && value.equals(r.getString(key))) return r;
        return null;
    }

    /**
     * Pairs the nearby device of that uuid into the home: it becomes a device of the cloud (its
     * Wi-Fi settings, when given, are kept on it) and leaves the nearby list.
     */
    public void startBleConfig(long homeId, String uuid, Map<String, Object> data, ITuyaBleConfigListener listener) {
        TuyaCloud cloud = TuyaCloud.get();
        JSONObject r;
        DeviceBean bean = null;
        String error = null;
        synchronized (cloud) {
            r = nearby("uuid", uuid);
            if (r == null) {
                error = "DEVICE_NOT_FOUND";
            } else if (cloud.findHome(homeId) == null) {
                error = "HOME_NOT_FOUND";
            } else {
                cloud.getRecords(TuyaBleScanner.NEARBY).remove(r);
                JSONObject d = new JSONObject();
                d.put("devId", r.getString("devId") != null ? r.getString("devId") : "ble" + uuid);
                d.put("name", r.getString("name"));
                d.put("productId", r.getString("productId"));
                d.put("uuid", uuid);
                d.put("mac", r.getString("mac"));
                d.put("homeId", homeId);
                d.put("protocol", data != null && data.containsKey("ssid") ? "wifi_ble" : "ble");
                d.put("ability", 5);
                d.put("isOnline", true);
                d.put("isLocalOnline", true);
                if (data != null && data.get("ssid") != null) d.put("ssid", data.get("ssid"));
                bean = TuyaCloud.toBean(cloud.deviceView(cloud.addDevice(d)), DeviceBean.class);
            }
        }
        if (error != null) {
            String code = error;
            handler().post(() -> listener.onFail(code, "cannot pair " + uuid, null));
            return;
        }
        DeviceBean b = bean;
        handler().post(() -> listener.onSuccess(b));
    }

    public void stopBleConfig(String uuid) {
        handler().removeCallbacksAndMessages(null);
    }

    /** Reachable over Bluetooth: the device is stored as locally online. */
    public boolean isBleLocalOnline(String devId) {
        JSONObject d = TuyaCloud.get().findDevice(devId);
        return d != null && d.getBooleanValue("isLocalOnline");
    }

    /** The nearby device's capability flags (e.g. 5 GHz Wi-Fi support), 0 when unknown. */
    public int getConfigDeviceFlag(String uuid) {
        JSONObject r = nearby("uuid", uuid);
        return r == null ? 0 : r.getIntValue("flag");
    }

    /** Remembers the device ids the app wants linked when they show up in a scan. */
    public void addScanLinkTaskIds(String devIdsJson) {
        JSONObject r = new JSONObject();
        r.put("devIds", devIdsJson);
        TuyaCloud.get().getRecords("ble.link").add(r);
    }

    /** The ScanDeviceBean (as JSON) of a nearby unpaired device with that address, or null. */
    public String scanFilter(byte[] scanRecord, String name, String address) {
        JSONObject r = nearby("mac", address);
        if (r == null) return null;
        ScanDeviceBean b = TuyaCloud.toBean(r, ScanDeviceBean.class);
        b.setId(r.getString("uuid"));
        return JSON.toJSONString(b);
    }

    /** Installs the firmware version on the paired device of that uuid. */
    public void startBleOta(String uuid, int type, String version, String binPath, OnBleUpgradeListener listener) {
        JSONObject dev = null;
        for (JSONObject d : TuyaCloud.get().getDevices(0)) if (uuid != null && uuid.equals(d.getString("uuid"))) dev = d;
        if (dev == null || !isBleLocalOnline(dev.getString("devId"))) {
            handler().post(() -> listener.onFail("DEVICE_NOT_FOUND", "device " + uuid + " is not reachable"));
            return;
        }
        TuyaCloud.get().getDevice(dev.getString("devId")).put("verSw", version);
        handler().post(() -> listener.onUpgrade(100));
        handler().post(listener::onSuccess);
    }
}

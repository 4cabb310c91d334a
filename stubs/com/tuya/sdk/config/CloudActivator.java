// Stand-in for the vendor's device SDK: one pairing run; it binds the cloud's pending devices ("activator.pending" records) that the run can reach.
package com.tuya.sdk.config;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A pending record is a device waiting to be paired: devId, name, productId..., plus "mode" (wifi, qr,
 * gw, subdev, camera, ble) and what the run must match (ssid, uuid, gwId, parentId). Started, the
 * run binds every matching record into the token's home (or the given home), reports each through
 * onActiveSuccess, and reports CONFIG_TIMEOUT after the timeout when it found none.
 */
public class CloudActivator implements ITuyaCameraDevActivator {
    public static final String PENDING = "activator.pending";
    public static final String TOKENS = "activator.token";
    public static final String ERR_TIMEOUT = "CONFIG_TIMEOUT";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Predicate<JSONObject> match;
    private final String token;
    private final long homeId;
    private final long timeOutSeconds;
    private final ITuyaSmartActivatorListener listener;
    private final ITuyaSmartCameraActivatorListener cameraListener;
    private boolean running;

    public CloudActivator(Predicate<JSONObject> match, String token, long homeId, long timeOutSeconds,
                          ITuyaSmartActivatorListener listener, ITuyaSmartCameraActivatorListener cameraListener) {
        this.match = match;
        this.token = token;
        this.homeId = homeId;
        this.timeOutSeconds = timeOutSeconds > 0 ? timeOutSeconds : 100;
        this.listener = listener;
        this.cameraListener = cameraListener;
    }

    /** The home a token was made for; the stored token may be wrapped (region + token + secret). */
    static long homeOfToken(String token) {
        if (token == null) return 0;
        for (JSONObject t : TuyaCloud.get().getRecords(TOKENS)) {
            if (token.contains(t.getString("token"))) return t.getLongValue("homeId");
        }
        return 0;
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        long home = homeId != 0 ? homeId : homeOfToken(token);
        List<JSONObject> bound = new ArrayList<>();
        String error = null;
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (cloud) {
            if (home == 0 || cloud.findHome(home) == null) {
                error = "TOKEN_INVALID";
            } else {
                List<JSONObject> pending = cloud.getRecords(PENDING);
                for (JSONObject p : new ArrayList<>(pending)) {
                    if (!match.test(p)) continue;
                    pending.remove(p);
                    JSONObject d = (JSONObject) p.clone();
                    for (String k : new String[]{"mode", "ssid", "activatorModel", "gwId", "id"}) d.remove(k);
                    d.put("homeId", home);
                    d.put("isOnline", true);
                    if (token != null) d.put("activeToken", token);
                    bound.add(cloud.deviceView(cloud.addDevice(d)));
                }
            }
        }
        if (error != null) {
            String code = error;
            handler.post(() -> fail(code, "the pairing token is not valid"));
            return;
        }
        if (bound.isEmpty()) {
            handler.postDelayed(() -> fail(ERR_TIMEOUT, "no device found"), timeOutSeconds * 1000);
            return;
        }
        for (JSONObject d : bound) {
            DeviceBean b = TuyaCloud.toBean(d, DeviceBean.class);
            handler.post(() -> {
                if (!running) return;
                if (listener != null) listener.onActiveSuccess(b);
                if (cameraListener != null) cameraListener.onActiveSuccess(b);
            });
        }
    }

    private void fail(String code, String msg) {
        if (!running) return;
        running = false;
        if (listener != null) listener.onError(code, msg);
        if (cameraListener != null) cameraListener.onError(code, msg);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        stop();
    }

    /** The QR code the camera reads: the token in a URL-safe form. */
    @Override
    public void createQRCode() {
        String code = "tuya-pair:" + token;
        handler.post(() -> {
            if (cameraListener != null) cameraListener.onQRCodeSuccess(code);
        });
    }
}

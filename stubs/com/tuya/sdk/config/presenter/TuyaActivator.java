// Stand-in for the vendor's device SDK: com.tuya.sdk.config.presenter.TuyaActivator (pairing behind TuyaHomeSdk.getActivatorInstance()); runs are CloudActivators over the in-memory cloud.
package com.tuya.sdk.config.presenter;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.sdk.config.CloudActivator;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

import java.util.UUID;

/**
 * Pairs no hardware, unlike the vendor SDK, which sends Wi-Fi credentials or QR data to real
 * devices: each run here is a CloudActivator that binds pending cloud records chosen by a
 * predicate built from the builder's fields.
 */
public class TuyaActivator {
    /** The one activator (the same as TuyaHomeSdk.getActivatorInstance()). */
    public static TuyaActivator getInstance() {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getActivatorInstance();
    }

    /** A pairing token for the home (kept as an "activator.token" record). */
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        Calls.answer(() -> {
            TuyaCloud.get().requireLogin();
            TuyaCloud.get().getHome(homeId);
            JSONObject t = new JSONObject();
            t.put("token", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            t.put("homeId", homeId);
            TuyaCloud.get().getRecords(CloudActivator.TOKENS).add(t);
            return t.getString("token");
        }, callback::onSuccess, callback::onFailure);
    }

    public void getActivatorToken(long homeId, String productId, ITuyaActivatorGetToken callback) {
        getActivatorToken(homeId, callback);
    }

    private static boolean is(JSONObject p, String mode) {
        return mode.equals(p.getString("mode"));
    }

    private static boolean same(JSONObject p, String key, Object value) {
        return !p.containsKey(key) || String.valueOf(value).equals(p.getString(key));
    }

    /** Wi-Fi pairing (EZ or AP): pending "wifi" devices on the same SSID and mode. */
    public ITuyaActivator newActivator(ActivatorBuilder b) {
        return new CloudActivator(p -> is(p, "wifi") && same(p, "ssid", b.getSsid())
                && (b.getActivatorModel() == null || same(p, "activatorModel", b.getActivatorModel().name())),
                b.getToken(), 0, b.getTimeOut(), b.getListener(), null);
    }

    public ITuyaActivator newMultiActivator(ActivatorBuilder b) {
        return newActivator(b);
    }

    public ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder b) {
        return newActivator(b);
    }

    /** A wired gateway found on the LAN. */
    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder b) {
        String gwId = b.getHgwBean() == null ? null : b.getHgwBean().getGwId();
        return new CloudActivator(p -> is(p, "gw") && gwId != null && gwId.equals(p.getString("gwId")), b.getToken(), 0, b.getTimeOut(), b.getListener(), null);
    }

    /** Devices of the given ids found on the network. */
    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder b) {
        return new CloudActivator(p -> b.getDevIds() != null && b.getDevIds().contains(p.getString("devId")), b.getToken(), 0, b.getTimeOut(), b.getListener(), null);
    }

    public ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder b) {
        return newAutoConfigDevActivator(b);
    }

    public ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder b) {
        return new CloudActivator(p -> is(p, "qr") && b.getUuid() != null && b.getUuid().equals(p.getString("uuid")), null, b.getHomeId(), b.getTimeOut(), b.getListener(), null);
    }

    public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder b) {
        return new CloudActivator(p -> is(p, "camera") && same(p, "ssid", b.getSsid()), b.getToken(), 0, b.getTimeOut(), null, b.getListener());
    }

    public GwActivator newTuyaGwActivator() {
        return new GwActivator();
    }

    public static class GwActivator {
        /** Sub-devices (Zigbee...) joining the gateway devId: pending "subdev" records with that parentId, into the gateway's home. */
        public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder b) {
            JSONObject gw = TuyaCloud.get().findDevice(b.getDevId());
            long home = gw == null ? 0 : gw.getLongValue("homeId");
            return new CloudActivator(p -> is(p, "subdev") && b.getDevId() != null && b.getDevId().equals(p.getString("parentId")),
                    null, home, b.getTimeOut(), b.getListener(), null);
        }

        /** Reports the wired gateways waiting on the LAN (pending "gw" records). */
        public ITuyaGwSearcher newSearcher() {
            return new ITuyaGwSearcher() {
                private IGwSearchListener listener;

                @Override
                public void registerGwSearchListener(IGwSearchListener l) {
                    listener = l;
                    for (JSONObject p : TuyaCloud.get().getRecords(CloudActivator.PENDING)) {
                        if (!is(p, "gw")) continue;
                        HgwBean h = new HgwBean();
                        h.setGwId(p.getString("gwId"));
                        h.setProductKey(p.getString("productId"));
                        h.setVersion(p.getString("version"));
                        TuyaCloud.get().post(() -> {
                            if (listener != null) listener.onDevFind(h);
                        });
                    }
                }

                @Override
                public void unRegisterGwSearchListener() {
                    listener = null;
                }
            };
        }
    }
}

/*
 * Forwards native panel events into the React Native JavaScript side, each under a fixed event
 * name with a small payload. Presenters call these methods, and setReactContext supplies the
 * bridge they send through. Every sender first checks that the context is set and still has an
 * active catalyst instance. Events raised before setReactContext, or after the bridge is torn
 * down, are dropped rather than queued.
 */
package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctstandardgroupmanager.TYRCTStandardGroupManager;

import java.util.Map;

import unnamed.ScanResultEvent;

public class RNPanelEventManager extends BasePresenter implements IRNPanelEvent {
    /**
     * Null until setReactContext is called; any event sent before then is dropped.
     */
    private ReactContext reactContext;

    @Override
    public void publishDps(String dps) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.i("<==>", "dpDataChange dps：" + dps);
            // The raw dps JSON string is converted to a map before sending, unlike
            // publishSubDevDps, which sends the string as is.
            TYRCTCommonUtil.sendEvent(reactContext, "dpDataChange", TYRCTCommonUtil.parseToWritableMap(dps));
        }
    }

    public void publishDpCode(Map<String, Object> dps) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // Group dp-code changes go through the standard group native module instead of a
            // generic emitted event.
            reactContext.getNativeModule(TYRCTStandardGroupManager.class).onDpCodeChange(TYRCTCommonUtil.parseToWritableMap(dps));
        }
    }

    @Override
    public void deviceChanged() {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // Sends an empty payload; the JavaScript side is expected to re-read device info
            // itself.
            TYRCTCommonUtil.sendEvent(reactContext, "deviceChanged", Arguments.createMap());
        }
    }

    @Override
    public void notifyDevOnline(boolean online) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceStateChange:" + online);
            WritableMap map = Arguments.createMap();
            map.putBoolean("state", online);
            TYRCTCommonUtil.sendEvent(reactContext, "deviceStateChange", map);
        }
    }

    @Override
    public void notifyDevLocalOnline(boolean online) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceLocalStateChange:" + online);
            WritableMap map = Arguments.createMap();
            map.putBoolean("state", online);
            TYRCTCommonUtil.sendEvent(reactContext, "deviceLocalStateChange", map);
        }
    }

    @Override
    public void networkChanged(boolean netAvaliable) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "networkChanged:" + netAvaliable);
            WritableMap map = Arguments.createMap();
            map.putBoolean("state", netAvaliable);
            TYRCTCommonUtil.sendEvent(reactContext, "networkStateChange", map);
        }
    }

    @Override
    public void alarmTimerUpdate() {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // The event name differs from the method name: timer updates are published as
            // "linkageTimeUpdate".
            TYRCTCommonUtil.sendEvent(reactContext, "linkageTimeUpdate", Arguments.createMap());
        }
    }

    @Override
    public void scanResult(ScanResultEvent scanResultEvent) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();
            map.putString("result", scanResultEvent.getResult());
            map.putString("source", scanResultEvent.getSourceFrom());
            TYRCTCommonUtil.sendEvent(reactContext, "scanResult", map);
        }
    }

    @Override
    public void notifyBluetoothChanged(boolean available) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "bluetoothChanged:" + available);
            WritableMap map = Arguments.createMap();
            map.putBoolean("state", available);
            TYRCTCommonUtil.sendEvent(reactContext, "bluetoothChange", map);
        }
    }

    public void sendEnterForegroundEvent() {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // Passes a null payload, in contrast to the empty maps used for other no-data events.
            TYRCTCommonUtil.sendEvent(reactContext, "enterForegroundEvent", null);
        }
    }

    public void sendEnterBackgroundEvent() {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            TYRCTCommonUtil.sendEvent(reactContext, "enterBackgroundEvent", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void generalEvent(GeneralEventModel model) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();
            Bundle b = model.getBundle();
            if (b != null) {
                if (TextUtils.equals(b.getString("action"), "createFamilyMember")) {
                    // Long ids are sent as decimal strings; a missing key reads as 0 and is sent
                    // as "0".
                    map.putString("homeId", b.getLong("homeId") + "");
                    map.putString("nickName", b.getString("nickName"));
                    map.putBoolean("admin", b.getBoolean("admin"));
                    map.putString("memberId", b.getLong("memberId") + "");
                    map.putString("headPic", "" + b.getString("headPic"));
                    map.putString("account", "" + b.getString("account"));
                    TYRCTCommonUtil.sendEvent(reactContext, "addMember", map);

                } else if (TextUtils.equals(b.getString("action"), "linkMember")) {
                    // Unlike addMember, the linkMember payload has no home id, nickname or
                    // picture.
                    map.putBoolean("admin", b.getBoolean("admin"));
                    map.putString("memberId", b.getLong("memberId") + "");
                    map.putString("account", b.getString("account"));
                    TYRCTCommonUtil.sendEvent(reactContext, "linkMember", map);
                }
            }
        }
    }

    public void setReactContext(ReactContext reactContext) {
        // Can be replaced or set to null at any time; each send checks it again.
        this.reactContext = reactContext;
    }

    public void publishWifiSubDevDpDataChange(final String devId, final String dps) {
        try {
            if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
                WritableMap map = Arguments.createMap();
                // The dps string is parsed with fastjson, and the exception handler below turns a
                // parse failure into no event.
                WritableMap dpsMap = TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps));
                map.putString("devId", devId);
                map.putMap("dps", dpsMap);
                TYRCTCommonUtil.sendEvent(reactContext, "wifiSubDevDpDataChange", map);
            }
        } catch (Exception e) {
            // malformed dps are silently dropped
        }
    }

    /**
     * Shares the "subDevAddOrRemove" event with publishSubDevRemove; here devInfo is a map and is
     * omitted when info is null.
     */
    public void publishSubDevAddOrRemove(final String devId, final String actionKey, final WritableMap info) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();

            map.putString("devId", devId);
            map.putString("action", actionKey);
            if (info != null) {
                map.putMap("devInfo", info);
            }
            TYRCTCommonUtil.sendEvent(reactContext, "subDevAddOrRemove", map);
        }
    }

    public void publishSubDevRemove(String subDevId, String action, String reason) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();

            map.putString("devId", subDevId);
            map.putString("action", action);
            // In this variant devInfo carries the reason as a string, so listeners must handle
            // both a string and a map under that key.
            map.putString("devInfo", reason);
            TYRCTCommonUtil.sendEvent(reactContext, "subDevAddOrRemove", map);
        }
    }

    public void publishSubInfoUpdate(String devId, WritableMap info) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();

            map.putString("devId", devId);
            // A null info is put as is rather than left out, unlike publishSubDevAddOrRemove.
            map.putMap("devInfo", info);
            TYRCTCommonUtil.sendEvent(reactContext, "subDevInfoUpdate", map);
        }
    }


    public void publishSubDevDps(String devId, String dps) {
        // The dps string is logged even when no bridge is active and the event is dropped.
        L.logInLocal("RNPanelEventManager ggg", "dps " + dps);
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();
            map.putString("devId", devId);
            map.putString("dps", dps);
            TYRCTCommonUtil.sendEvent(reactContext, "subDevDpDataChange", map);
        }
    }
}

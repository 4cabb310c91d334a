// Stand-in for the vendor's device SDK: com.tuya.sdk.blescan.TuyaBleScanner; the advertisements are the cloud's "ble.nearby" records (no radio).
package com.tuya.sdk.blescan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.common.utils.HexUtil;

/** A nearby record: uuid, mac, name, rssi, scanRecord (hex), productId, providerName, configType, flag. */
public class TuyaBleScanner implements ITuyaBleScanner {
    public static final String NEARBY = "ble.nearby";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanRequest current;

    public static ITuyaBleScanner newInstance(Context context) {
        return new TuyaBleScanner();
    }

    /** Starts the scan: each nearby device is reported once, and the scan stops after the request's duration. */
    @Override
    public void addScanRequest(ScanRequest request) {
        stopScan();
        current = request;
        LeScanResponse r = request.getResponse();
        handler.post(r::onScanStart);
        for (JSONObject n : TuyaCloud.get().getRecords(NEARBY)) {
            ScanLeBean b = new ScanLeBean();
            b.address = n.getString("mac");
            b.name = n.getString("name");
            b.rssi = n.getIntValue("rssi");
            b.scanRecord = n.getString("scanRecord") == null ? new byte[0] : HexUtil.hexStringToBytes(n.getString("scanRecord"));
            handler.post(() -> r.onDeviceFounded(b));
        }
        handler.postDelayed(() -> {
            current = null;
            r.onScanStop();
        }, Math.max(1, request.getDuration()));
    }

    @Override
    public void stopScan() {
        if (current == null) return;
        LeScanResponse r = current.getResponse();
        current = null;
        handler.removeCallbacksAndMessages(null);
        handler.post(r::onScanCancel);
    }
}

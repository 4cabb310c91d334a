// Stand-in for the vendor's device SDK: Bluetooth scanning behind TuyaHomeSdk.getBleOperator(); reports the cloud's "ble.nearby" records (no radio).
package com.tuya.sdk.ble;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.common.utils.HexUtil;

import java.util.HashSet;
import java.util.Set;

public class TuyaBleOperator {
    private Handler handler = new Handler(Looper.getMainLooper());

    /** The main-looper handler (made again if the main looper was replaced, as between Robolectric tests). */
    private Handler handler() {
        if (handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
    private final Set<String> reported = new HashSet<>();

    /** Reports each nearby unpaired device once per scan (until clearLeCache); the scan ends after the duration. */
    public void startLeScan(int durationMillis, ScanType type, TyBleScanResponse response) {
        stopLeScan();
        for (JSONObject r : TuyaCloud.get().getRecords(TuyaBleScanner.NEARBY)) {
            String uuid = r.getString("uuid");
            if (uuid == null || !reported.add(uuid)) continue;
            ScanDeviceBean b = TuyaCloud.toBean(r, ScanDeviceBean.class);
            b.setId(uuid);
            if (r.getString("scanRecord") != null) b.setScanRecord(HexUtil.hexStringToBytes(r.getString("scanRecord")));
            handler().post(() -> response.onResult(b));
        }
        handler().postDelayed(() -> handler().removeCallbacksAndMessages(null), Math.max(1, durationMillis));
    }

    public void stopLeScan() {
        handler().removeCallbacksAndMessages(null);
    }

    public void clearLeCache() {
        reported.clear();
    }
}

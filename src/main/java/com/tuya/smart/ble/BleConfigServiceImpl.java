/*
 * Runs one Bluetooth scan at a time through the SDK and reports it to one listener. The listener
 * field marks the running scan. Starting a new scan stops the old one first, and results or a
 * timeout from a scan whose listener has been replaced are dropped. Each listener gets
 * onScanStart, its devices, then one of onScanStop or onScanOver.
 */
package com.tuya.smart.ble;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import android.os.Handler;
import android.os.Looper;

/**
 * BleConfigService over the SDK's Bluetooth scan: one minute, the listener told of the start,
 * each device, and the end (time over, or stopped).
 */
public class BleConfigServiceImpl extends BleConfigService {
    /**
     * One minute, used both as the SDK scan length and as the delay of the onScanOver timeout.
     */
    private static final int SCAN_MILLIS = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScanListener listener;

    @Override
    public void startLeScan(boolean bundleScan, final OnScanListener scanListener) {
        stopLeScan();
        listener = scanListener;
        scanListener.onScanStart();
        TuyaHomeSdk.getBleOperator().startLeScan(SCAN_MILLIS, bundleScan ? ScanType.MESH : ScanType.SINGLE, new TyBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                // Drops results once stopLeScan or a newer scan has replaced this listener.
                if (listener == scanListener) {
                    scanListener.onNewDevice(bean);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == scanListener) {
                    listener = null;
                    scanListener.onScanOver();
                }
            }
        }, SCAN_MILLIS);
    }

    @Override
    public void stopLeScan() {
        // Removes the pending timeout, so a stopped scan never later reports onScanOver.
        handler.removeCallbacksAndMessages(null);
        TuyaHomeSdk.getBleOperator().stopLeScan();
        if (listener != null) {
            OnScanListener stopped = listener;
            listener = null;
            stopped.onScanStop();
        }
    }

    @Override
    public Object getFirmwareUpgradeBlePresenter(android.content.Context context, String devId) {
        return new com.tuya.smart.bleconfig.presenter.FirmwareUpgradeBLEPresenter(context, devId);
    }
}

/*
 * Wraps a BLE scanner as an app-wide singleton that runs one timed scan request at a time and
 * turns raw advertisements into ScanDeviceBean results for a single registered OnScanListener.
 * Each found advertisement is handed to a single-thread scheduler. There its device id is parsed
 * from the scan record and checked against the seen-id list; if the id is new, it is looked up
 * through BLEConfigActionBusiness and passed to the listener. The scanning flag guards start and
 * stop and is reset by the cancel and stop callbacks. clearScanDeviceBean empties the seen ids so
 * devices can be reported again.
 */
package com.tuya.smart.bleconfig.model;

import com.tuya.sdk.ble.core.utils.TuyaBeaconParser;
import com.tuya.sdk.blescan.FilterTypeEnum;
import com.tuya.sdk.blescan.ITuyaBleScanner;
import com.tuya.sdk.blescan.LeScanResponse;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.ScanRequest;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.bleconfig.business.BLEConfigActionBusiness;
import com.tuya.smart.bleconfig.utils.CByteUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BLEConfigScanner {
    private static final String TAG = "scan:ConfigScanner";
    private OnScanListener scanListener;
    private ITuyaBleScanner bleScanner;
    private boolean scanning = false;
    /**
     * 90 * 1000 = 90000, passed to setDuration for every scan request.
     */
    protected static int scanDuration = 90 * 1000;
    /**
     * Synchronized list, because the worker thread adds ids while callers of clearScanDeviceBean
     * clear it.
     */
    private List<String> scannedIds;
    private BLEConfigActionBusiness actionBusiness;
    private Scheduler scheduler;
    private static volatile BLEConfigScanner instance;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * sure only one instance is built, even when several threads call this at once.
     */
    public static BLEConfigScanner instance() {
        if (instance == null) {
            synchronized (BLEConfigScanner.class) {
                if (instance == null) {
                    instance = new BLEConfigScanner();
                }
            }
        }
        return instance;
    }

    private BLEConfigScanner() {
        scanning = false;
        // One named worker thread handles every found device in order, so dispatchScanResult never
        // runs concurrently with itself.
        scheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "bleConfigThread");
            }
        }));
        bleScanner = TuyaBleScanner.newInstance(MicroContext.getApplication());
        scannedIds = Collections.synchronizedList(new ArrayList<String>());
        actionBusiness = new BLEConfigActionBusiness();
    }


    /**
     * 从广播数据中解析设备id
     */
    private static String parseDeviceId(byte[] scanRecord) {
        // When the parser yields nothing, the whole scan record is used as the id source; this
        // path returns null only if the record itself is null.
        byte[] realData = TuyaBeaconParser.parserBeanMerge(255, scanRecord);
        if (realData == null) {
            realData = scanRecord;
        }
        if (realData != null) {
            return CByteUtils.byteToString(realData);
        }
        return null;
    }


    public void setOnScanListener(OnScanListener listener) {
        scanListener = listener;
    }


    private void dispatchScanResult(ScanLeBean bean) {
        String devUuid = parseDeviceId(bean.scanRecord);
        // The id is recorded before the lookup, so a device whose queryScanData result is null is
        // not looked up again until the seen ids are cleared.
        if (devUuid != null && !scannedIds.contains(devUuid)) {
            scannedIds.add(devUuid);
            ScanDeviceBean scanDeviceBean = actionBusiness.queryScanData(bean);
            if (scanDeviceBean != null && scanListener != null) {
                L.i(TAG, "onDeviceFoundedDeal: address = " + bean.address + " ,id = " + devUuid + "， name = " + bean.name);
                scanListener.onNewDevice(scanDeviceBean);
            }
        }
    }

    public void start() {
        L.d(TAG, "start scan ... mIsScanning " + scanning);
        // The flag is set before the request is added, so a second start before the scan-start
        // callback adds no duplicate request.
        if (scanning) {
            return;
        }
        scanning = true;
        bleScanner.addScanRequest(new ScanRequest.Builder()
                .setDuration(scanDuration)
                .setType(FilterTypeEnum.ADD)
                .setResponse(new LeScanResponse() {

                    @Override
                    public void onScanStart() {
                        L.d(TAG, "onSearchStarted() called");
                        scanning = true;
                        if (scanListener != null) {
                            scanListener.onScanStart();
                        }
                    }

                    @Override
                    public void onScanCancel() {
                        L.d(TAG, "scan .... onSearchCanceled..");
                        scanning = false;
                        if (scanListener != null) {
                            scanListener.onScanStop();
                        }
                    }

                    @Override
                    public void onScanStop() {
                        L.d(TAG, "scan .... onSearchStopped..");
                        scanning = false;
                        if (scanListener != null) {
                            scanListener.onScanOver();
                        }
                    }

                    @Override
                    public void onDeviceFounded(ScanLeBean scanLeBean) {
                        // Moves each result off the scanner's callback thread onto the single
                        // worker thread.
                        Observable.just(scanLeBean)
                                .observeOn(scheduler)
                                .subscribe(new Consumer<ScanLeBean>() {

                                    @Override
                                    public void accept(ScanLeBean scanLeBean){
                                        dispatchScanResult(scanLeBean);
                                    }
                                });
                    }
                })
                .build());
    }

    public void stop() {
        L.d(TAG, "stop scan ... mIsScanning " + scanning);

        // stopScan is only called while the flag is set; a scan that has already stopped or been
        // cancelled is left alone.
        if (scanning) {
            scanning = false;
            bleScanner.stopScan();
        }
    }

    public void clearScanDeviceBean() {
        scannedIds.clear();
    }
}

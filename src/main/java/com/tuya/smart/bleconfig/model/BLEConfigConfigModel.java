/*
 * Scans for nearby BLE devices through the shared BLEConfigScanner singleton, keeps a deduplicated
 * list of found devices and reports each new one to the handler. It then starts configuration of
 * chosen devices through BLEConfigActionBusiness. Scan callbacks arrive through the listener
 * registered in the constructor, which replaces any listener that an earlier model set on the same
 * scanner. Starting configuration or jumping to the success page stops scanning and clears both
 * this list and the scanner's seen ids.
 */
package com.tuya.smart.bleconfig.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.bleconfig.business.BLEConfigActionBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * ConfigModel, 负责BLE扫描，绑定设备
 */
public class BLEConfigConfigModel extends BaseModel implements IBLEConfigModel {
    private String homeId = "";

    /**
     * The single-device startConfig always passes BACK_SCAN_MODE; the list variant forwards
     * whatever backMode the caller gives.
     */
    public static final int BACK_SCAN_MODE = 1;
    public static final int BACK_HOME_MODE = 2;

    private BLEConfigActionBusiness actionBusiness;
    private List<ScanDeviceBean> devices = new ArrayList<>();
    private BLEConfigScanner scanner;

    public BLEConfigConfigModel(Context context, String homeId, SafeHandler handler, List<ScanDeviceBean> devs) {
        super(context, handler);
        // Devices passed in are seeded into the list, so they count as already found and keep the
        // empty-scan result in onScanOver from firing.
        if (devs != null && devs.size() > 0) {
            devices.addAll(devs);
        }
        actionBusiness = new BLEConfigActionBusiness();

        scanner = BLEConfigScanner.instance();
        scanner.setOnScanListener(new OnScanListener() {
            @Override
            public void onScanStart() {
                //ignore
            }

            @Override
            public void onScanStop() {
                //ignore
            }

            @Override
            public void onScanOver() {
                if (devices.isEmpty()) {
                    // scan finished without finding any device
                    resultSuccess(1018, null);
                }
            }

            @Override
            public void onNewDevice(ScanDeviceBean scanDeviceBean) {
                addScanDevice(scanDeviceBean);
            }
        });
        this.homeId = homeId;
    }

    /**
     * Synchronized on the model, like clearData and setBindData, because onNewDevice calls it from
     * the scanner's worker thread. TextUtils.equals treats two null ids as equal, so an id already
     * listed is dropped without a report.
     */
    private synchronized void addScanDevice(ScanDeviceBean bean) {

        if (bean == null) {
            return;
        }
        for (ScanDeviceBean mBle : devices) {
            if (TextUtils.equals(mBle.getId(), bean.getId())) {
                return;
            }
        }
        devices.add(bean);
        // new device found
        resultSuccess(1013, bean);
    }

    @Override
    public void startConfig(ScanDeviceBean bleDevice) {
        // Scanning stops before configuration begins. The device's own data string is sent as the
        // payload with BACK_SCAN_MODE, and the handler receives message 1015 500 ms later.
        scanner.stop();
        actionBusiness.requestConfigByAction(bleDevice, bleDevice.getData(), mContext, homeId, BACK_SCAN_MODE);
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void startConfig(List<ScanDeviceBean> list, String configType, int backMode) {
        // The single type sends only the first device's data. Otherwise all data strings go as a
        // JSON array; for example, data "a" and "b" give ["a","b"]. An empty list yields "" or
        // "[]" and sends no request, yet scanning still stops and the list is cleared.
        String infos = "";
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            infos = !list.isEmpty() ? list.get(0).getData() : "";
        } else {
            ArrayList<String> jsons = new ArrayList<>();
            for (ScanDeviceBean scanDeviceBean : list) {
                jsons.add(scanDeviceBean.getData());
            }
            infos = JSON.toJSONString(jsons);
        }
        devices.removeAll(list);
        if (!list.isEmpty()) {
            actionBusiness.requestConfigByAction(list.get(0), infos, mContext, homeId, backMode);
        }
        scanner.stop();
        clearData();
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void jumpToSuccessFragment(String mac, String startTime, String type, String pid, String uuid, String icon) {
        scanner.stop();
        clearData();
        actionBusiness.jumpToSuccessFragment(mContext, startTime, type, pid, uuid, icon);
    }

    @Override
    public synchronized void clearData() {
        devices.clear();
        scanner.clearScanDeviceBean();
    }

    @Override
    public void requestScan() {
        scanner.start();
    }


    @Override
    public List<ScanDeviceBean> getBLEDevList() {
        // Returns the live list, so callers see later additions and clears.
        return devices;
    }

    @Override
    public void onDestroy() {
        scanner.stop();
    }

    @Override
    public synchronized void setBindData(String id) {
        // Marks every entry whose id matches; an unknown id changes nothing.
        for (ScanDeviceBean acScanDevBean : devices) {
            if (acScanDevBean.getId().equals(id)) {
                acScanDevBean.setIsbind(true);
            }
        }
    }
}

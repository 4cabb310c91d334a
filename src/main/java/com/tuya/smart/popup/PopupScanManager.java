/*
 * Drives the popup that offers newly found Bluetooth LE devices for setup. A start resets the
 * shared state, arms a two-minute timeout and starts an SDK scan five seconds later. Each scan
 * result is first looked up for its product name and icon, then added to scanList. Once the list
 * holds a device and the home screen is both resumed and visible (or at any moment if onlyHome is
 * false), the popup opens one time through the router with every device found so far. Devices
 * found after that are posted on the event bus instead.
 */
package com.tuya.smart.popup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.popup.bean.ConfigProductInfoBean;
import com.tuya.smart.popup.bean.NewScanDeviceBean;
import com.tuya.smart.popup.business.BleConfigBusionss;
import com.tuya.smart.popup.business.PopupLog;
import com.tuya.smart.popup.event.DeviceScanSender;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public enum PopupScanManager {

    INSTANCE;

    private boolean isHomeVisible = false;
    private boolean isHomeResume = false;
    /**
     * When true, the popup waits for the home screen to be both resumed and visible; each
     * startPopupScan sets it.
     */
    private boolean onlyHome = true;
    /**
     * Set by a pause while no popup is open; only the resume branch that discards stale devices
     * clears it.
     */
    private boolean onResumeFromPause = false;
    private boolean isStop = false;

    /**
     * Claimed with getAndSet in tryToPopupDialog, so only one popup opens until the flag is reset
     * by a start or stop.
     */
    private AtomicBoolean hasPopup = new AtomicBoolean(false);
    private BleConfigBusionss businessService = new BleConfigBusionss();

    /**
     * Main-looper handler that holds the delayed scan start and the timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write, so popupDeviceList iterates a snapshot while lookup callbacks keep adding
     * devices.
     */
    private List<NewScanDeviceBean> scanList = new CopyOnWriteArrayList<>();

    public void startPopupScan(boolean onlyHomeActivity) {
        PopupLog.INSTANCE.saveLog("startPopupScan() called with: onlyHome = [" + onlyHomeActivity + "]");
        this.onlyHome = onlyHomeActivity;
        isStop = false;
        scanList.clear();
        hasPopup.set(false);
        // Drops the timeout and delayed start left by any earlier call, so a restart within two
        // minutes isn't cut short by the old timer.
        handler.removeCallbacksAndMessages(null);
        // After 120000 ms (2 * 60 * 1000) isStop is set, and the status callbacks and
        // tryToPopupDialog then do nothing. The SDK scan itself is not stopped here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PopupLog.INSTANCE.saveLog("[stop]time out  auto stop");
                isStop = true;
            }
        }, 2 * 60 * 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //延迟5秒开始扫描
                startLeScanDevices();
            }
        }, 5000);
    }

    private void startLeScanDevices() {
        PopupLog.INSTANCE.saveLog("[start]startDeviceScan");
        // Clears again, so anything added during the five-second wait (late lookups from an
        // earlier scan, for example) is dropped.
        scanList.clear();
        hasPopup.set(false);
        // The SDK scan runs 2 * 60 * 1000 ms from this point, which ends five seconds after the
        // timeout set in startPopupScan. Results in that gap are still added and, if a popup is
        // open, forwarded.
        TuyaHomeSdk.getBleOperator().startLeScan(2 * 60 * 1000, ScanType.SINGLE, scanResponse);
    }

    /**
     * Unlike the timeout, this also stops the SDK scan. Resetting hasPopup lets the next start
     * open a new popup.
     */
    public void stopPopupScan() {
        PopupLog.INSTANCE.saveLog("[stop]stopPopupScan");
        handler.removeCallbacksAndMessages(null);
        hasPopup.set(false);
        isStop = true;
        scanList.clear();
        TuyaHomeSdk.getBleOperator().stopLeScan();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        PopupLog.INSTANCE.saveLog("[status]setUserVisibleHint isVisibleToUser = " + isVisibleToUser + ",isStop = " + isStop);
        if (isStop) {
            return;
        }
        this.isHomeVisible = isVisibleToUser;
        if (this.isHomeVisible) {
            tryToPopupDialog();
        }
    }

    public void onActivityStatus(boolean isResume) {
        PopupLog.INSTANCE.saveLog("[status]onActivityStatus onResume = " + isResume + ",isStop = " + isStop);
        if (isStop) {
            return;
        }
        this.isHomeResume = isResume;
        if (this.isHomeResume) {
            PopupLog.INSTANCE.saveLog("[warn]isHomeVisible= " + isHomeVisible + ",onResumeFromPause=" + onResumeFromPause +
                    ",hasPopup = " + hasPopup.get() + ", size = " + scanList.size());
            // Devices found before the home screen was left without a popup are discarded,
            // together with the SDK LE cache, so the tryToPopupDialog below does nothing until new
            // results arrive. If any check fails, onResumeFromPause stays set for a later resume.
            if (isHomeVisible && onResumeFromPause && !hasPopup.get() && scanList.size() > 0) {
                onResumeFromPause = false;
                scanList.clear();
                TuyaHomeSdk.getBleOperator().clearLeCache();
            }
            tryToPopupDialog();
        } else {
            // A pause while a popup is open is not recorded, so the next resume keeps scanList.
            if (!hasPopup.get()) {
                onResumeFromPause = true;
            }
        }
    }

    private void tryToPopupDialog() {
        if (isStop) {
            return;
        }
        PopupLog.INSTANCE.saveLog("tryToPopupDialog() onlyHome = " + onlyHome + ",isHomeResume = " + isHomeResume +
                ", isHomeVisible = " + isHomeVisible + ",  list size = " + scanList.size() + ", hasPopup = " + hasPopup + ",isStop = " + isStop);
        // Example: onlyHome is true and the home screen is resumed but not visible, so nothing
        // opens. A later setUserVisibleHint(true) retries, and with one device listed getAndSet
        // flips hasPopup, so only that caller opens the popup.
        if ((!onlyHome || (isHomeResume && isHomeVisible)) && !isStop
                && scanList.size() > 0 && !hasPopup.getAndSet(true)) {
            popupDeviceList(scanList);
        }
    }

    /**
     * Each device travels as a JSON string under key_device_json, the key BlePopupConfigPresenter
     * reads from its fragment arguments. The route runs with the application, not an Activity, as
     * its context.
     */
    private void popupDeviceList(List<NewScanDeviceBean> list) {
        ArrayList<String> arrayList = new ArrayList<>(list.size());
        for (NewScanDeviceBean bean : list) {
            arrayList.add(JSON.toJSONString(bean));
        }
        PopupLog.INSTANCE.saveLog("key_device_json = " + arrayList);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_device_json", arrayList);
        UrlRouter.execute(UrlRouter.makeBuilder(TuyaSdk.getApplication(), "config_popup_windows", bundle));
    }

    /**
     * Every scan result starts an asynchronous product lookup; nothing enters scanList until that
     * lookup answers.
     */
    private TyBleScanResponse scanResponse = new TyBleScanResponse() {
        @Override
        public void onResult(ScanDeviceBean scanBean) {
            PopupLog.INSTANCE.saveLog("onResult: NEW_DEVICE " + scanBean.getProductId() +
                    ", id = " + scanBean.getId() + ", hasPop = " + hasPopup.get() + "，name = " + scanBean.getName());
            queryProductInfo(scanBean);
        }
    };

    private void queryProductInfo(final ScanDeviceBean scanBean) {
        businessService.getProductInfo(scanBean.getProductId(), scanBean.getUuid(), scanBean.getMac(), new Business.ResultListener<ConfigProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse error, ConfigProductInfoBean configProductInfoBean, String errorMsg) {
                PopupLog.INSTANCE.saveLog("[ERROR] getProductInfo error pid = " + scanBean.getProductId() +
                        "  code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                // On failure the device is still listed, with an empty name and icon.
                addDeviceToList(scanBean, "", "");
            }

            @Override
            public void onSuccess(BusinessResponse error, ConfigProductInfoBean configProductInfoBean, String errorMsg) {
                PopupLog.INSTANCE.saveLog("[SUCCESS] getProductInfo success name = " + configProductInfoBean.getName() + ", hasPop " + hasPopup.get());
                addDeviceToList(scanBean, configProductInfoBean.getName(), configProductInfoBean.getIcon());
            }
        });
    }

    /**
     * Synchronized on the enum instance, so lookup answers add and check one at a time. The status
     * callbacks call tryToPopupDialog outside this lock, and there only one caller's getAndSet can
     * win.
     */
    private synchronized void addDeviceToList(ScanDeviceBean scanBean, String name, String icon) {
        NewScanDeviceBean newScanDeviceBean = new NewScanDeviceBean();
        newScanDeviceBean.copyOf(scanBean, name, icon);
        scanList.add(newScanDeviceBean);
        if (hasPopup.get()) {
            //弹窗已显示，通知新扫描到的设备
            DeviceScanSender.sendConfigProcess(newScanDeviceBean);
        } else {
            tryToPopupDialog();
        }
    }


}

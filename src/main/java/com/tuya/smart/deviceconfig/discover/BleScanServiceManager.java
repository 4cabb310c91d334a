/*
 * Process-wide singleton that runs a BLE scan and fetches a product name and icon over the network
 * for each scanned device. Results go into two lists: every device, and those whose config type is
 * Wi-Fi. Two listener groups each get onResponse once per scan, when the first matching device
 * arrives. After that, devices on the general path are sent one by one through DeviceScanSender.
 * startBleScan and stopBleScan both reset the lists and flags. popResponseView and
 * startBleWifiAction read the gathered results to open the list page or start Wi-Fi setup.
 */
package com.tuya.smart.deviceconfig.discover;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.event.DeviceScanSender;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.wifi.utils.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityNavigator;

public class BleScanServiceManager {

    private static BleScanServiceManager instance;
    static {
        // Created eagerly in a static initializer, so the constructor runs, and Wifi is
        // initialised, when the class is first loaded.
        instance = new BleScanServiceManager();
    }
    public static BleScanServiceManager getInstance() {
        return instance;
    }

    private BleScanServiceManager() {
        L.d("BleScanServiceManager", "initBleScanSeviceManager");
        // Copy-on-write lists let the listener loops in addDiscoveredDevice iterate over a
        // snapshot while other code registers or removes listeners.
        discoverDataList = new CopyOnWriteArrayList<>();
        wifiDeviceList = new CopyOnWriteArrayList<>();
        bleScanResponseListeners= new CopyOnWriteArrayList<>();
        bleAndWifiScanResponseListeners=new CopyOnWriteArrayList<>();
        //-----这里只是初始化,当startLeScanIfPermitted()的时候才会真正触发回调-------
        scanResponse = new TyBleScanResponse() {

            @Override
            public void onResult(ScanDeviceBean scanDeviceBean) {
                // Every scan result triggers a network lookup; the device only enters the lists
                // when that lookup reports back.
                fetchProductInfo(scanDeviceBean);
            }
        };
        Wifi.INSTANCE.init(TuyaSdk.getApplication());
    }
    /**
     * 扫描到的所有蓝牙设备列表
     */

    private List<DiscoverDataBean> discoverDataList;
    /**
     * 扫描到的所有wifi蓝牙设备列表
     */

    private List<DiscoverDataBean> wifiDeviceList;

    private TyBleScanResponse scanResponse;
    private List<IBleScanResponse> bleScanResponseListeners;
    private List<IBleScanResponse> bleAndWifiScanResponseListeners;


    public synchronized void registerBleScanResponseListener(IBleScanResponse scanResponse) {
        bleScanResponseListeners.add(scanResponse);
    }

    public synchronized void unRegisterBleScanResponseListener(IBleScanResponse scanResponse) {
        if (bleScanResponseListeners.contains(scanResponse))
            bleScanResponseListeners.remove(scanResponse);
    }

    public void registerBleAndWifiScanResponseListener(IBleScanResponse scanResponse) {
        bleAndWifiScanResponseListeners.add(scanResponse);
    }

    public void unRegisterBleAndWifiScanResponseListener(IBleScanResponse scanResponse) {
        if (bleAndWifiScanResponseListeners.contains(scanResponse))
            bleAndWifiScanResponseListeners.remove(scanResponse);
    }

    /**
     * 搜索蓝牙
     *
     */
    public void startBleScan() {
        //确保当前的搜索结果都清空了
        clearScanResults();

        // If the location checks fail, no scan starts and no error is reported; the lists simply
        // stay empty.
        startLeScanIfPermitted();
    }

    /**
     * 停止搜索蓝牙
     *
     */
    public void stopBleScan() {
        TuyaHomeSdk.getBleOperator().stopLeScan();
        // Clearing after stopping means popResponseView and startBleWifiAction find nothing
        // afterwards.
        clearScanResults();

    }
    private void startLeScanIfPermitted() {
        // Both system location services and the fine-location permission are required.
        if(PermissionUtil.checkSystemGPSLocation(TuyaSdk.getApplication())
                && PermissionUtil
                .checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, TuyaSdk.getApplication())) {
            // 开始蓝牙搜索,搜索120s
            TuyaHomeSdk.getBleOperator().startLeScan(120 * 1000, ScanType.SINGLE, scanResponse);
        }
    }

    private void fetchProductInfo(final ScanDeviceBean scanDeviceBean) {
        new ConfigBusiness().getProductInfo(scanDeviceBean.getProductId(),
                scanDeviceBean.getUuid(),
                scanDeviceBean.getMac(),
                new Business.ResultListener<ProductInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ProductInfoBean productInfoBeans, String errorMessage) {
                        // On lookup failure the device is still added, with an empty name and
                        // icon, so it is not lost from the results.
                        addDiscoveredDevice(scanDeviceBean, "", "");
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ProductInfoBean productInfoBeans, String errorMessage) {
                        addDiscoveredDevice(scanDeviceBean, productInfoBeans.getName(), productInfoBeans.getIcon());
                    }
                });
    }

    /**
     * Reset by clearScanResults; they limit each listener group to one onResponse call per scan.
     */
    private boolean responseNotified;
    private boolean wifiResponseNotified;

    /**
     * 将一个蓝牙设备添加到扫描结果列表上
     *
     */
    private synchronized void addDiscoveredDevice(ScanDeviceBean scanDeviceBean, String name, String iconUrl) {
        // Synchronized so concurrent lookup callbacks cannot both see a flag as false and notify
        // twice.
        DiscoverDataBean discoverDataBean = new DiscoverDataBean();
        discoverDataBean.copyOf(scanDeviceBean, name, iconUrl);
        discoverDataList.add(discoverDataBean);
        // Wi-Fi-type devices go into both lists.
        if (TextUtils.equals(discoverDataBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
            wifiDeviceList.add(discoverDataBean);
            // Once the Wi-Fi listeners have been notified, every later Wi-Fi device returns here,
            // so it skips the general path and DeviceScanSender. Example: the first Wi-Fi device
            // notifies both groups, and the second is only stored.
            if (wifiResponseNotified) {
                return;
            }
            // With no Wi-Fi listeners registered the flag stays false, so a later Wi-Fi device
            // notifies any listeners that register in the meantime.
            if (bleAndWifiScanResponseListeners != null && !bleAndWifiScanResponseListeners.isEmpty()) {
                for (IBleScanResponse scanResponse : bleAndWifiScanResponseListeners) {
                    scanResponse.onResponse();
                }
                wifiResponseNotified = true;
            }
        }

        // The device that triggers the first notification is not sent through DeviceScanSender;
        // only devices arriving after it are. If no general listeners are registered, nothing is
        // sent at all.
        if (responseNotified) {
            // 将扫描到的单个设备发送出去
            DeviceScanSender.sendConfigProcess(discoverDataBean);
        } else if (bleScanResponseListeners != null && !bleScanResponseListeners.isEmpty()){  // 通知监听者扫描到了设备
            for (IBleScanResponse scanResponse : bleScanResponseListeners) {
                scanResponse.onResponse();
            }
            responseNotified = true;
        }

    }

    /**
     * 弹出蓝牙搜索结果
     *
     */
    public void popResponseView() {
        // With no results there is no navigation at all.
        if (discoverDataList.isEmpty()) return;

        // Each bean is serialised to a JSON string, because the bundle carries a string list under
        // BLE_SCAN_DEVICE_LIST.
        ArrayList<String> discoverArrayList = new ArrayList<>();
        for (DiscoverDataBean bean : discoverDataList) {
            discoverArrayList.add(JSON.toJSONString(bean));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BLE_SCAN_DEVICE_LIST, discoverArrayList);
        //跳转到蓝牙搜索结果界面
        UrlRouter.execute(UrlRouter.makeBuilder(TuyaSdk.getApplication(), "discover_ble_scan", bundle));
    }


    /**
     * 扫描到BleWifi设备类型时,开始配网
     *
     */
    public void startBleWifiAction(Activity activity, String ssid, String password, String token) {
        // SSID and token are required; an empty password is allowed.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) return;

        if (wifiDeviceList.size() == 0) return;

        // With exactly one Wi-Fi device, setup starts directly in BLE_WIFI mode using that
        // device's uuid, and the scan-pop flag is cleared.
        if (wifiDeviceList.size() == 1) {
            ConfigConstant.setIsFrombleWifiScanPop(false);
            DeviceConfigAndResultActivity.Companion.actionStart(activity, ssid, password,
                                token, wifiDeviceList.get(0).getUuid(), ConfigModeEnum.BLE_WIFI);
        } else {
            // With two or more Wi-Fi devices, a picker page opens with the credentials already
            // filled in, under request code 3.
            ArrayList<String> discoverArrayList = new ArrayList<>();
            for (DiscoverDataBean bean : wifiDeviceList) {
                discoverArrayList.add(JSON.toJSONString(bean));
            }
            Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
            intent.putStringArrayListExtra(BLE_SCAN_DEVICE_LIST, discoverArrayList);
            // 已输入wifi信息
            intent.putExtra(BLE_SCAN_DEVICE_HAS_INPUT_WIFI, true);
            intent.putExtra(ConfigConstant.SSID, ssid);
            intent.putExtra(ConfigConstant.PASSWORD, password);
            intent.putExtra(ConfigConstant.TOKEN, token);

            ActivityNavigator.startActivityForResult(activity, intent, 3, false);
        }
    }



    /**
     * 清除设备扫描结果
     *
     */
    private synchronized void clearScanResults() {
        // Resetting both flags lets the next scan notify its listeners again.
        discoverDataList.clear();
        wifiDeviceList.clear();
        responseNotified = false;
        wifiResponseNotified = false;
    }

    // 用于传递扫描设备列表的key
    public static final String BLE_SCAN_DEVICE_LIST = "ble_scan_device_list";
    public static final String BLE_SCAN_DEVICE_HAS_INPUT_WIFI = "ble_scan_device_has_input_wifi";
}

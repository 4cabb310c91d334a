/*
 * Routes BLE scan results to the matching configuration flow. queryScanData tries the mesh filter
 * first and the single-BLE SDK filter second, then parses the first non-null JSON string into a
 * ScanDeviceBean. requestConfigByAction picks a route from the provider name and config type, each
 * route under its own request code. jumpToSuccessFragment opens the success screen with error
 * details, and startMeshClientByAction starts a mesh search.
 */
package com.tuya.smart.bleconfig.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bleconfig.action.MeshServiceManager;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.mesh.BlueMeshService;

public class BLEConfigActionBusiness {

    public ScanDeviceBean queryScanData(ScanLeBean scanData) {
        // Mesh filtering has priority. The SDK single-BLE filter is consulted only when the mesh
        // path yields null, and if both yield null no bean is returned.
        String scanDeviceJSonString = MeshServiceManager.scanDataFilter(scanData.scanRecord, scanData.name, scanData.address, scanData.rssi);
        if (scanDeviceJSonString == null){
            scanDeviceJSonString = SingleBleServiceManager.scanFilter(scanData.scanRecord, scanData.name, scanData.address);
        }
        if (scanDeviceJSonString == null){
            return null;
        }
        return JSONObject.parseObject(scanDeviceJSonString,ScanDeviceBean.class);

    }


    public void requestConfigByAction(ScanDeviceBean scanDeviceBean, String helpUrl, Context context,String url,int backMode) {

        // A provider name matching neither the mesh nor the single-BLE constant starts no flow.
        if (scanDeviceBean.getProviderName().equals(BleConfigType.PROVIDER_MESH.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("data", helpUrl);
            bundle.putString("helpUrl", url);
            bundle.putInt("backMode", backMode);
            // The SIG-together config type routes as sigmesh, and every other mesh config type
            // routes as bluemesh.
            if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType())) {
                bundle.putString("mesh_type", "sigmesh");
            } else {
                bundle.putString("mesh_type", "bluemesh");
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, "meshConfig", bundle)
                    .setRequestCode(912));
        } else if (scanDeviceBean.getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
            if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", scanDeviceBean.getId());
                // Bit 0 of the device flag marks 5 GHz support. For example, flag 3 gives 3 & 1 =
                // 1, so true; flag 2 gives 0, so false.
                bundle.putBoolean("key_support_5G", (scanDeviceBean.getFlag() & 0x01) == 1);
                UrlRouter.execute(UrlRouter.makeBuilder(context, "wifi_ble_normal_config", bundle)
                        .setRequestCode(914));
            } else if (TextUtils.equals(scanDeviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_SINGLE.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_uuid", scanDeviceBean.getId());
                UrlRouter.execute(UrlRouter.makeBuilder(context, "single_ble_config", bundle)
                        .setRequestCode(913));
            }
        }
    }


    public void jumpToSuccessFragment(Context context,String bleConfigErrorCode,String bleConfigErrorDevId,String bleConfigErrorMsg,String bleConfigErrorIconUrl,String bleConfigErrorName) {
        Bundle  bundle = new Bundle();
        // Only the error details go into the bundle. No device id, name or uuid is passed here.
        bundle.putString("key_error_code", bleConfigErrorCode);
        bundle.putString("key_error_devId", bleConfigErrorDevId);
        bundle.putString("key_error_msg", bleConfigErrorMsg);
        bundle.putString("key_error_iconUrl", bleConfigErrorIconUrl);
        bundle.putString("key_error_name", bleConfigErrorName);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "ble_config_success", bundle)
                .setRequestCode(915));
    }


    public void startMeshClientByAction() {
        // Requires BlueMeshService to be registered, because the lookup result is used without a
        // null check.
        BlueMeshService meshService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
        meshService.startMeshSearch();
    }
}

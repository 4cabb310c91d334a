/*
 * Static wrappers over the Tuya Home SDK BLE manager for filtering scan records and for starting,
 * stopping and querying single-BLE device configuration.
 */
package com.tuya.smart.bleconfig.action;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class SingleBleServiceManager {

    public static String scanFilter(byte[] scanRecord, String name, String address) {
        return TuyaHomeSdk.getBleManager().scanFilter(scanRecord, name, address);
    }

    public static void startConfig(String deviceId, ITuyaBleConfigListener listener) {
        // Requires an AbsFamilyService to be registered, since its lookup result is dereferenced
        // directly to get the current home id. Passes null options, unlike startWifiConfig.
        TuyaHomeSdk.getBleManager().startBleConfig(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId(), deviceId, null, listener);
    }

    public static void startWifiConfig(String uuid, String ssid, String pwd, String token, ITuyaBleConfigListener listener) {
        // The Wi-Fi credentials and token go to the SDK as an options map under the keys ssid,
        // password and token. The device named by uuid is configured into the current home.
        Map<String, Object> options = new HashMap<>();
        options.put("ssid", ssid);
        options.put("password", pwd);
        options.put("token", token);
        TuyaHomeSdk.getBleManager().startBleConfig(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId(), uuid, options, listener);
    }

    public static void stopConfig(String deviceId) {
        TuyaHomeSdk.getBleManager().stopBleConfig(deviceId);

    }


    public static int getConfigDeviceFlag(String deviceId) {

        return TuyaHomeSdk.getBleManager().getConfigDeviceFlag(deviceId);
    }
}

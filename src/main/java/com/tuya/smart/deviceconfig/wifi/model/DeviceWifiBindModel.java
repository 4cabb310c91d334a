/*
 * Starts device pairing through the home SDK in AP, EZ or BLE mode, and turns each SDK callback
 * into a numbered result through the inherited resultSuccess and resultError. Code 1 is reported
 * once the device is found or BLE pairing has begun, 2 when it is bound, 3 on activation with the
 * device id, and 4 on error. Each path also passes the final success or error to the
 * BindDeviceManager singleton first. AP and EZ store the activator they build, so stopConfig and
 * onDestroy can reach it. The BLE path stores nothing.
 */
package com.tuya.smart.deviceconfig.wifi.model;

import android.content.Context;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.HashMap;
import java.util.Map;

public class DeviceWifiBindModel extends DeviceBaseBindModel {
    /**
     * Holds the activator from the latest startAPConfig or startEZConfig call. It is null until
     * one of them runs and is replaced on every call.
     */
    private ITuyaActivator activator;

    public DeviceWifiBindModel(Context mContext, SafeHandler handler) {
        super(mContext, handler);
    }

    /**
     * Builds an AP-mode activator from the Wi-Fi credentials, token and timeout, then starts it at
     * once.
     */
    public void startAPConfig(String ssid, String pwd, String token, long timeOut) {
        activator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                .setSsid(ssid).setContext(mContext).setPassword(pwd)
                .setActivatorModel(ActivatorModelEnum.TY_AP).setTimeOut(timeOut)
                .setToken(token).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        // Code 4 is sent after BindDeviceManager has recorded the failure, with
                        // the SDK's code and message unchanged.
                        resultError(4, errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        // Code 3 is the final result and carries the activated device's id.
                        resultSuccess(3, devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // Only two step names are mapped. "device_find" yields 1 with the raw
                        // data, and "device_bind_success" yields 2 with the device id. Any other
                        // step is ignored.
                        switch (step) {
                            case "device_bind_success":
                                // For this step the data is cast to DeviceBean, so any other type
                                // throws ClassCastException.
                                resultSuccess(2, ((DeviceBean) data).getDevId());
                                break;
                            case "device_find":
                                resultSuccess(1, data);
                                break;
                            default:
                        }
                    }
                }));
        activator.start();
    }

    /**
     * Works the same way as startAPConfig, but in EZ mode and through newMultiActivator. Its
     * callbacks map to the same codes.
     */
    public void startEZConfig(String ssid, String pwd, String token, long timeOut) {
        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(ssid).setContext(mContext).setPassword(pwd)
                .setActivatorModel(ActivatorModelEnum.TY_EZ).setTimeOut(timeOut)
                .setToken(token).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        resultError(4, errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        resultSuccess(3, devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        switch (step) {
                            case "device_bind_success":
                                resultSuccess(2, ((DeviceBean) data).getDevId());
                                break;
                            case "device_find":
                                resultSuccess(1, data);
                                break;
                            default:
                        }
                    }
                }));
        activator.start();
    }

    /**
     * Pairs over BLE for the device with the given uuid. The Wi-Fi credentials and token go into a
     * map under the keys ssid, password and token, and the home id comes from ConfigConstant. No
     * activator is stored, so stopConfig and onDestroy do not act on this path.
     */
    public void startBleWifiConfig(String wifiSSID, String wifiPwd, String token, String uuid) {
        Map<String, Object> data = new HashMap<>();
        data.put("ssid", wifiSSID);
        data.put("password", wifiPwd);
        data.put("token", token);
        TuyaHomeSdk.getBleManager().startBleConfig(ConfigConstant.getHomeId(), uuid, data, new ITuyaBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean devResp) {
                BindDeviceManager.getInstance().configDevSuccess(devResp);
                // On BLE success, codes 2 and 3 are reported in that order. Code 3 carries the
                // device id, as AP and EZ do.
                resultSuccess(2, null);
                resultSuccess(3, devResp.getDevId());
            }

            @Override
            public void onFail(String code, String msg, Object o) {
                BindDeviceManager.getInstance().configDevError(code, msg);
                // The message reaches BindDeviceManager, but resultError receives an empty string
                // in its place.
                resultError(4, code, "");
            }
        });
        // Code 1 is reported as soon as startBleConfig returns, rather than from an SDK step
        // callback as in AP and EZ.
        resultSuccess(1, null);
    }

    /**
     * Does nothing before any AP or EZ start has built an activator.
     */
    public void stopConfig() {
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the activator if one was built. BindDeviceManager is torn down in every case.
        if (activator != null) {
            activator.onDestroy();
        }
        BindDeviceManager.getInstance().onDestroy();
    }

}

package com.tuya.smart.scene.base.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

/**
 * Sends a scene action's dps straight to its device or group (local run of a tap-to-run scene).
 */
public class SceneLocalExecuteUtils {
    private static final String TAG = "SceneLocalExecute";

    private static final IResultCallback LOG = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            L.e(TAG, code + ":" + error);
        }

        @Override
        public void onSuccess() {
        }
    };

    public static void wifiDeviceExecute(String devId, String dps) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, LOG);
    }

    public static void meshDeviceExecute(DeviceBean device, String dps) {
        wifiDeviceExecute(device.getDevId(), dps);
    }

    public static void sigMeshDeviceExecute(DeviceBean device, String dps) {
        wifiDeviceExecute(device.getDevId(), dps);
    }

    public static void groupExecute(GroupBean group, String dps) {
        TuyaHomeSdk.newGroupInstance(group.getId()).publishDps(dps, LOG);
    }

    public static void meshGoupExecute(GroupBean group, String dps) {
        groupExecute(group, dps);
    }

    public static void sigMeshGoupExecute(GroupBean group, String dps) {
        groupExecute(group, dps);
    }

    /**
     * An infrared action stores its raw code under "raw" with its key dp: the code is sent as the
     * value of that dp ("key_code"/"raw" become {dpId: raw}).
     */
    public static void decodeRaw(String devId, Map<String, Object> dps) {
        Object raw = dps.remove("raw");
        Object dp = dps.remove("dpId");
        if (raw != null && dp != null) {
            dps.put(String.valueOf(dp), raw);
        }
    }
}

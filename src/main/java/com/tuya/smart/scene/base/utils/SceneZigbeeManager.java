package com.tuya.smart.scene.base.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Zigbee local-scene handle of the scene being saved or run: the gateways of the added
 * and removed sub-devices keep the scene themselves.
 */
public class SceneZigbeeManager {
    private static ITuyaZigBeeLocalScene localScene;

    /**
     * The new and old sub-devices, given as devices or as the scene actions on them (an action
     * stands for its device).
     */
    public static void init(List<?> newOnes, List<?> oldOnes) {
        localScene = TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(devices(newOnes), devices(oldOnes));
    }

    private static List<DeviceBean> devices(List<?> items) {
        List<DeviceBean> out = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof DeviceBean) {
                out.add((DeviceBean) item);
            } else if (item instanceof SceneTask) {
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(((SceneTask) item).getEntityId());
                if (device != null && !out.contains(device)) {
                    out.add(device);
                }
            }
        }
        return out;
    }

    public static ITuyaZigBeeLocalScene getTuyaZigBeeLocalScene() {
        if (localScene == null) {
            init(new ArrayList<DeviceBean>(), new ArrayList<DeviceBean>());
        }
        return localScene;
    }

    public static void onDestroy() {
        localScene = null;
    }
}

package com.tuya.smart.scene.base.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Zigbee local-scene handle of the scene being saved or run: the gateways of the added
 * and removed sub-devices keep the scene themselves.
 */
public class SceneZigbeeManager {
    private static ITuyaZigBeeLocalScene localScene;

    /** The new and old actions on Zigbee sub-devices (the scene list gives none: empty lists). */
    public static void init(List<?> newOnes, List<?> oldOnes) {
        localScene = TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(newOnes, oldOnes);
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

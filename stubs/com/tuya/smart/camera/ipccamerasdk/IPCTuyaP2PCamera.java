// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera (the P2P module of all cameras).
package com.tuya.smart.camera.ipccamerasdk;

import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;

/** deAllModule closes every camera session that is open. */
public class IPCTuyaP2PCamera {
    public static void deAllModule() {
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }
}

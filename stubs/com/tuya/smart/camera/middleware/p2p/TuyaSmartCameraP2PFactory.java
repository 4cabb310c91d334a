// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory (makes the P2P camera sessions; see TuyaSmartCameraP2P).
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.ArrayList;
import java.util.List;

public class TuyaSmartCameraP2PFactory {
    private static final List<TuyaSmartCameraP2P> SESSIONS = new ArrayList<>();

    /** A new session of the given P2P type (2 or 4); it does nothing until createDevice and connect. */
    public static synchronized ICameraP2P generateTuyaSmartCamera(int p2pType) {
        TuyaSmartCameraP2P camera = new TuyaSmartCameraP2P(p2pType);
        SESSIONS.add(camera);
        return camera;
    }

    /** Closes every session made so far. */
    public static synchronized void onDestroyTuyaSmartCamera() {
        for (TuyaSmartCameraP2P c : SESSIONS) c.close();
        SESSIONS.clear();
    }
}

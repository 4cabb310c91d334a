/*
 * Tests the debug-tool services looked up through MicroContext's service manager. The P2P service
 * is first asked to stop a talk with no session, then creates a device, connects, previews, talks
 * and stops talking. Each callback appends "<op> ok" or "<op> failed" to a shared list, whose
 * final order is checked against the order of the calls. The plain debug service keeps a flag that
 * starts false and reads back true once set.
 */
package com.tuya.smart.ipc.debugtool;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService;
import com.tuya.smart.ipc.debugtool.api.IPCP2PDebugToolService;
import com.tuya.smart.ipc.debugtool.api.OperationDebugAPICallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The debug services (module config): a P2P session made, connected, previewed and talked through; the debug flag. */
@RunWith(RobolectricTestRunner.class)
public class IPCP2PDebugToolServiceTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty in each one.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Records only the operation and its outcome; session and request ids, data and error codes
     * are ignored.
     */
    private OperationDebugAPICallBack log(String op) {
        return new OperationDebugAPICallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                results.add(op + " ok");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                results.add(op + " failed");
            }
        };
    }

    @Test
    public void createsConnectsPreviewsAndTalks() {
        CameraTestSupport.loggedIn();
        IPCP2PDebugToolService service = MicroContext.getServiceManager().findServiceByInterface(IPCP2PDebugToolService.class.getName());
        // Stopping a talk before any device is created is expected to fail.
        service.p2pStopTalk(log("stop talk"));
        service.p2pCreateDevice(4, 4, "campw1", "", "dev_cam_1", "", "p2p-cam-1", "init-cam-1", "", "", log("create"));
        service.p2pConnect(log("connect"));
        service.p2pStartPreview(log("preview"));
        service.p2pStartTalk(log("talk"));
        service.p2pStopTalk(log("stop talk"));
        // Idling delivers any callbacks posted to the main looper before the list is checked.
        idle();
        assertEquals("[stop talk failed, create ok, connect ok, preview ok, talk ok, stop talk ok]", results.toString());
    }

    @Test
    public void debugFlagIsKeptForTheApp() {
        IPCDebugToolService service = MicroContext.getServiceManager().findServiceByInterface(IPCDebugToolService.class.getName());
        // The flag starts false for a fresh app.
        assertFalse(service.isDebug());
        service.setDebug(true);
        assertTrue(service.isDebug());
    }
}

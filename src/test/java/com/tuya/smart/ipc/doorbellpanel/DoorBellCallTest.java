/*
 * Drives a doorbell ring end to end under Robolectric. The test routes "doorbell_call", builds the
 * ring screen from the intent the router started, answers into the direct camera screen, then
 * talks and hangs up. Status texts are read through CameraTestSupport, and sent MQTT messages are
 * read from TuyaCloud's "mqtt.sent" records. The seed step runs before each test, logging in and
 * granting the microphone permission.
 */
package com.tuya.smart.ipc.doorbellpanel;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A doorbell rings (route doorbell_call): its ring's picture; answering connects, the first talk accepts (MQTT 308), hanging up stops. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCallTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
        // Talking in the call uses the microphone, so the permission is granted up front and no
        // permission request can sit in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Reads every "mqtt.sent" record so far, in recorded order, and keeps the event name under
     * data.data.event for protocol 308 only. Because it rereads all records on each call, later
     * results include earlier events, which is why the hang-up check still lists "accept" and
     * "heartbeat".
     */
    private static List<String> callEvents() {
        List<String> out = new ArrayList<>();
        for (JSONObject m : TuyaCloud.get().getRecords("mqtt.sent")) {
            if (m.getIntValue("protocol") == 308) out.add(m.getJSONObject("data").getJSONObject("data").getString("event"));
        }
        return out;
    }

    @Test
    public void ringIsAnsweredAcceptedAndHungUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The router starts an activity rather than showing one, so the test takes the started
        // intent from the application's shadow and builds that activity itself.
        UrlRouter.execute(UrlRouter.makeBuilder(app, "doorbell_call").putString("devId", "dev_doorbell_1"));
        Intent next = shadowOf(app).getNextStartedActivity();
        DoorBellActivity ring = Robolectric.buildActivity(DoorBellActivity.class, next).setup().get();
        idle();
        // On the ring screen, the status shows the ring's picture URL.
        assertEquals("https://cloud.example.com/pic/m5.jpg", status(ring));

        // Answering on the ring screen starts the direct camera screen; its intent is read from
        // the ring screen's shadow.
        tap(ring, ring.getString(R.string.ipc_doorbell_answer));
        DoorBellDirectCameraActivity call = Robolectric.buildActivity(DoorBellDirectCameraActivity.class,
                shadowOf(ring).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(call.getString(R.string.ipc_doorbell_ringing), status(call));

        tap(call, call.getString(R.string.ipc_doorbell_answer));
        assertEquals(call.getString(R.string.ipc_doorbell_in_call), status(call));
        // The first talk sends "accept" followed by a "heartbeat".
        assertEquals(List.of("accept", "heartbeat"), callEvents());

        tap(call, call.getString(R.string.ipc_doorbell_hang_up));
        assertEquals(List.of("accept", "heartbeat", "stop"), callEvents());
    }
}

/*
 * Opens the doorbell panel through the "doorbell_camera_panel" route and checks what setup leaves
 * behind. After setup, data point "149" of dev_doorbell_1 is true, the status is live, and the
 * battery text is shown. The test then clicks talk and mute and reads their labels. Each click is
 * followed by idle() so that posted work runs before the labels are read.
 */
package com.tuya.smart.ipc.doorbellpanel;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doorbell panel from its route: the battery doorbell is woken, connects and shows live video; talk and sound. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCameraActivityTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Reads a view's text by id; the id must belong to a TextView or the cast throws.
     */
    private static String text(DoorBellCameraActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void doorbellWakesThenShowsLiveVideoAndTalks() {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.execute(UrlRouter.makeBuilder(app, "doorbell_camera_panel").putString("extra_camera_uuid", "dev_doorbell_1"));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The route has to resolve to DoorBellCameraActivity itself, not to another panel.
        assertEquals(DoorBellCameraActivity.class.getName(), next.getComponent().getClassName());
        DoorBellCameraActivity a = Robolectric.buildActivity(DoorBellCameraActivity.class, next).setup().get();
        idle();
        assertEquals(Boolean.TRUE, dp("dev_doorbell_1", "149"));
        assertEquals(a.getString(R.string.ipc_status_live), status(a));
        // For this battery doorbell, the view with id camera_wifi shows the battery level instead
        // of Wi-Fi.
        assertEquals("Battery 80%", text(a, R.id.camera_wifi));

        a.findViewById(R.id.camera_talk).performClick();
        idle();
        // After talk starts, its button shows the "stop talking" label.
        assertEquals(a.getString(R.string.ipc_panel_button_talk_stop), text(a, R.id.camera_talk));
        // Only a change is asserted for the mute label, so the test does not depend on which sound
        // state the panel starts in.
        String sound = text(a, R.id.camera_mute);
        a.findViewById(R.id.camera_mute).performClick();
        idle();
        assertNotEquals(sound, text(a, R.id.camera_mute));
    }
}

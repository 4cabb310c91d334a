/*
 * Drives the live camera panel under Robolectric against the cloud state that the login seeds, and
 * checks its status text and buttons. Each test opens the panel through open and reads labels
 * through text. open passes the device id in the extra_camera_uuid extra and drains the main
 * looper. Every button click is followed by a looper idle so that posted UI updates land before
 * the assertions. Tests that need a different online state or camera config edit the cloud records
 * before calling open.
 */
package com.tuya.smart.ipc.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

/** The live panel: camera info, P2P session and preview from the cloud's camera config; the camera's buttons. */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelActivityTest {

    @Before
    public void seed() {
        // Resetting before each test keeps edits made by one test, such as the offline flag or a
        // removed camera config, out of the next. The login then runs on that fresh state.
        TuyaCloud.reset(null).loginWithPassword("demo@example.com", "demo1234");
        // Storage and microphone permissions are granted up front, because snapshot, recording and
        // talk are all clicked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Builds the panel for one device id and returns its controller once the main looper has
     * drained.
     */
    private static ActivityController<CameraPanelActivity> open(String devId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPanelActivity.class).putExtra("extra_camera_uuid", devId);
        ActivityController<CameraPanelActivity> c = Robolectric.buildActivity(CameraPanelActivity.class, intent).setup();
        // setup() runs create through resume, but work the panel posts to the main looper is still
        // pending. Idling runs that work, so the status line has its loaded text before callers
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Casts the found view to TextView; a view of another type fails here with ClassCastException.
     */
    private static String text(CameraPanelActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void liveViewStartsThenSnapshotRecordTalkAndSleep() {
        // dev_cam_1 is online with its camera config present, so the panel reaches Live and shows
        // the Wi-Fi strength as a percentage.
        CameraPanelActivity a = open("dev_cam_1").get();
        assertEquals("Live", text(a, R.id.camera_status));
        assertEquals("Wi-Fi 76%", text(a, R.id.camera_wifi));

        a.findViewById(R.id.camera_snapshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.ipc_screenshot_saved_tips_android), text(a, R.id.camera_photo_tip));

        // Record is a toggle: the first click starts recording and relabels the button, and the
        // second click stops it and shows the saved tip.
        a.findViewById(R.id.camera_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop recording", text(a, R.id.camera_record));
        a.findViewById(R.id.camera_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.ipc_video_saved_tips_android), text(a, R.id.camera_photo_tip));
        // Exactly one .mp4 must sit in the device's record folder, so the start/stop pair wrote a
        // single clip; a missing folder gives null and fails the check.
        File[] movies = new File(com.tuya.smart.camera.utils.IPCCameraUtils.recordPath("dev_cam_1")).listFiles();
        assertTrue(movies != null && movies.length == 1 && movies[0].getName().endsWith(".mp4"));

        a.findViewById(R.id.camera_talk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop talking", text(a, R.id.camera_talk));

        // Sleep writes true to data point 105 on the cloud device. The status then shows the sleep
        // tip and the button switches to the open-camera label.
        a.findViewById(R.id.camera_sleep).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, TuyaCloud.get().getDevice("dev_cam_1").getJSONObject("dps").get("105"));
        assertEquals(a.getString(R.string.ipc_errmsg_device_sleep_tip), text(a, R.id.camera_status));
        assertEquals(a.getString(R.string.ipc_panel_open_camera), text(a, R.id.camera_sleep));
    }

    @Test
    public void offlineOrUnknownCameraShowsNoVideo() {
        // The device is marked offline before the panel opens, so the status shows the offline
        // text instead of Live.
        TuyaCloud.get().updateDevice("dev_cam_1", Collections.singletonMap("isOnline", false));
        assertEquals("The camera is offline", text(open("dev_cam_1").get(), R.id.camera_status));

        // a device with no camera config: camera info fails, the retry screen shows
        TuyaCloud.get().getRecords("tuya.m.ipc.config").removeIf(r -> "dev_cam_2".equals(r.getString("devId")));
        CameraPanelActivity a = open("dev_cam_2").get();
        assertEquals(a.getString(R.string.ipc_errmsg_stream_connectfail), text(a, R.id.camera_status));
        assertEquals("Retry", text(a, R.id.camera_retry));
    }

    @Test
    public void cameraWithCallModesButNoHardwareListGoesLive() {
        // Only hardwareCapability is removed from dev_cam_2's audio attributes and the other
        // attributes stay; the panel must still go Live without that list.
        for (com.alibaba.fastjson.JSONObject r : TuyaCloud.get().getRecords("tuya.m.ipc.config")) {
            if ("dev_cam_2".equals(r.getString("devId"))) r.getJSONObject("audioAttributes").remove("hardwareCapability");
        }
        assertEquals("Live", text(open("dev_cam_2").get(), R.id.camera_status));
    }
}

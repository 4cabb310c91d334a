/*
 * Opens the message list for day 20260105, waits for the sound message's row, and opens its media
 * page from the started intent. The page plays at once and shows its length. The test then pauses
 * and resumes it, and finally deletes the message from that page. The delete is checked both as
 * the page finishing and as m2's absence from TuyaCloud's "ipc.message" records.
 */
package com.tuya.smart.ipc.messagecenter;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraMessageActivity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** A sound message's video from the message list: it plays at once with its length, pauses, resumes, and is deleted. */
@RunWith(RobolectricTestRunner.class)
public class CameraVideoTest {

    @Before
    public void seed() {
        // UTC keeps the "09:00" label that the tap matches stable on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraTestSupport.loggedIn();
    }

    @Test
    public void videoMessagePlaysPausesResumesThenIsDeleted() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMessageActivity.class)
                .putExtra("extra_camera_uuid", "dev_cam_1").putExtra("day", "20260105");
        CameraMessageActivity list = Robolectric.buildActivity(CameraMessageActivity.class, intent).setup().get();
        // Messages load on a background thread: the loop polls up to 100 × 20 ms, calling idle()
        // so the list's main-thread updates run.
        for (int i = 0; i < 100 && !rows(list).contains("09:00 Sound detected"); i++) {
            Thread.sleep(20);
            idle();
        }
        tap(list, "09:00 Sound detected");
        BaseCameraMediaActivity media = Robolectric.buildActivity(BaseCameraMediaActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        // Length 15 s with position 0 means the video began playing as soon as the page opened.
        assertEquals("0 s of 15 s", status(media));
        assertTrue(rows(media).toString(), rows(media).contains("Pause"));
        tap(media, "Pause");
        tap(media, "Play");
        // The control shows "Pause" while playing and "Play" while paused, so seeing "Pause" again
        // means playback resumed.
        assertTrue(rows(media).toString(), rows(media).contains("Pause"));
        tap(media, "Delete this message");
        // Unlike the list test's delete, this one is asserted right after the tap, without
        // polling.
        assertTrue(media.isFinishing());
        // Checks every stored record, so m2 must be gone from the store, not just from this page.
        assertTrue(TuyaCloud.get().getRecords("ipc.message").stream().noneMatch(m -> "m2".equals(m.getString("id"))));
    }
}

/*
 * Opens the message list for day 20251220 and waits for the sound message's row, which loads on a
 * background thread. Tapping that row starts the media page, which the test builds from the
 * started intent. The page plays at once, shows position and length in its status, and pauses on
 * tap.
 */
package com.tuya.smart.ipc.messagecenter;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** A sound message's audio from the message list: it plays at once with its length, then pauses. */
@RunWith(RobolectricTestRunner.class)
public class CameraAudioTest {

    @Before
    public void seed() {
        // UTC keeps the message times rendered as "09:00" on every host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraTestSupport.loggedIn();
    }

    @Test
    public void audioMessagePlaysThenPauses() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMessageActivity.class)
                .putExtra("extra_camera_uuid", "dev_cam_1").putExtra("day", "20251220");
        CameraMessageActivity list = Robolectric.buildActivity(CameraMessageActivity.class, intent).setup().get();
        // Polls up to 100 times with 20 ms sleeps (about 2 s), calling idle() each time so
        // main-thread posts from the loader run. If the row never appears, the tap below fails.
        for (int i = 0; i < 100 && !rows(list).contains("09:00 Sound detected"); i++) {
            Thread.sleep(20);
            idle();
        }
        tap(list, "09:00 Sound detected");
        // The media page's intent comes from the tap on the list, so it has to be taken before
        // anything else starts an activity.
        BaseCameraMediaActivity media = Robolectric.buildActivity(BaseCameraMediaActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        // "0 s of 12 s" is the position and the message's length; the position is still 0 because
        // playback only just began.
        assertEquals("0 s of 12 s", status(media));
        assertTrue(rows(media).toString(), rows(media).contains("Pause"));
        tap(media, "Pause");
        assertTrue(rows(media).contains("Play"));
    }
}

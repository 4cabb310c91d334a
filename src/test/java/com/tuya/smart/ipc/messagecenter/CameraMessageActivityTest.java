/*
 * Exercises the message list for dev_cam_1 on day 20260105. The rows are the kind filters, a month
 * heading, the days with messages, that day's messages and a Select action. Pages load on a
 * background thread, so awaitRow polls while calling idle(). The tests cover opening a message's
 * media page, the Motion filter with select-all delete, a delete on the media page that reloads
 * the list through an activity result, and two quick day picks where only the later one may fill
 * the list. Deletes are checked against TuyaCloud's "ipc.message" records.
 */
package com.tuya.smart.ipc.messagecenter;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;


/** A camera's messages: kinds, days of the month, a day's messages, the media page (a delete there reloads the day), selecting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CameraMessageActivityTest {

    @Before
    public void seed() {
        // UTC pins both the message times and the day grouping.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraTestSupport.loggedIn();
    }

    /** The message pages come on a background thread: waits until the rows hold the text. */
    private static void awaitRow(CameraMessageActivity a, String row) throws InterruptedException {
        // Returns silently after 100 × 20 ms, so a missing row shows up at the caller's next
        // assert with the actual rows.
        for (int i = 0; i < 100 && !rows(a).contains(row); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void dayListOpensMediaThenSelectedMessagesAreDeleted() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMessageActivity.class)
                .putExtra("extra_camera_uuid", "dev_cam_1").putExtra("day", "20260105");
        CameraMessageActivity a = Robolectric.buildActivity(CameraMessageActivity.class, intent).setup().get();
        awaitRow(a, "08:00 Motion detected");
        // Rows are, in order: the three kind filters, a heading naming the month, the two days
        // with messages, that day's messages newest first, and "Select".
        assertEquals(Arrays.asList("All", "Motion", "Sound", "Days with messages in 2026-01 (earlier month)", "2026-01-01", "2026-01-05",
                "09:00 Sound detected", "08:00 Motion detected", "Select"), rows(a));

        tap(a, "08:00 Motion detected");
        Intent media = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseCameraMediaActivity.class.getName(), media.getComponent().getClassName());
        // The 08:00 motion row is message m1, passed to the media page as "messageId".
        assertEquals("m1", media.getStringExtra("messageId"));

        tap(a, "Motion");
        awaitRow(a, "✓ Motion");
        // Index 6 is the first message row, after three filters, the heading and two days; with
        // Motion applied, it is the motion message.
        assertEquals("08:00 Motion detected", rows(a).get(6));
        tap(a, "Select");
        tap(a, "Select all");
        // The delete label carries the selection count: with the Motion filter on, "Select all"
        // selects just the one motion message.
        tap(a, "Delete (1)");
        // Deleting m1 leaves m2 and m3 as the first two stored records.
        assertEquals(Arrays.asList("m2", "m3"), Arrays.asList(TuyaCloud.get().getRecords("ipc.message").get(0).getString("id"),
                TuyaCloud.get().getRecords("ipc.message").get(1).getString("id")));
    }

    @Test
    public void mediaPageDeletesItsMessageAndCloses() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMessageActivity.class)
                .putExtra("extra_camera_uuid", "dev_cam_1").putExtra("day", "20260105");
        CameraMessageActivity a = Robolectric.buildActivity(CameraMessageActivity.class, intent).setup().get();
        awaitRow(a, "08:00 Motion detected");
        tap(a, "08:00 Motion detected");
        Intent started = shadowOf(a).getNextStartedActivity();
        BaseCameraMediaActivity media = Robolectric.buildActivity(BaseCameraMediaActivity.class, started).setup().get();
        tap(media, "Delete this message");
        // The delete completes off the main thread, so the test polls up to about 2 s for the page
        // to finish.
        for (int i = 0; i < 100 && !media.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(media.isFinishing());
        // m1 is gone from the store, so m2 is now its first record.
        assertEquals("m2", TuyaCloud.get().getRecords("ipc.message").get(0).getString("id"));
        // back on the list, the day reloads without the deleted message
        shadowOf(a).receiveResult(started, shadowOf(media).getResultCode(), shadowOf(media).getResultIntent());
        // Polls until the deleted row disappears, because the reload that receiveResult triggers
        // is also asynchronous.
        for (int i = 0; i < 100 && rows(a).contains("08:00 Motion detected"); i++) {
            Thread.sleep(20);
            idle();
        }
        // Rows from index 6 onward are the day's messages plus "Select"; only the sound message
        // remains.
        assertEquals(Arrays.asList("09:00 Sound detected", "Select"), rows(a).subList(6, rows(a).size()));
    }

    @Test
    public void dayPickedBeforeTheOtherDayAnswersShowsOnlyItsOwnMessages() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMessageActivity.class)
                .putExtra("extra_camera_uuid", "dev_cam_1").putExtra("day", "20260105");
        CameraMessageActivity a = Robolectric.buildActivity(CameraMessageActivity.class, intent).setup().get();
        awaitRow(a, "09:00 Sound detected");
        // 2026-01-01 is picked, then 2026-01-05 again before the first day's page has come
        ViewGroup list = a.findViewById(R.id.camera_list);
        // Both day rows are clicked in the same main-thread turn with no idle() in between, so the
        // second request goes out before the first day's page can arrive.
        for (String day : new String[]{"2026-01-01", "2026-01-05"}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Casts every child to TextView, so each child of camera_list must be a TextView
                // here.
                if (((TextView) list.getChildAt(i)).getText().toString().equals(day)) list.getChildAt(i).performClick();
            }
        }
        // A fixed wait of about 1 s, with no exit condition, gives both day pages time to land
        // before the check.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        // Only 2026-01-05's two messages are shown, so the page for 2026-01-01, which was
        // requested first, must not replace them.
        assertEquals(Arrays.asList("09:00 Sound detected", "08:00 Motion detected", "Select"), rows(a).subList(6, rows(a).size()));
    }
}

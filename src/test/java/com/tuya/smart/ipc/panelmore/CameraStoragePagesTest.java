/*
 * Covers the memory card page and its recording mode page, both reached from dev_cam_1's settings
 * through the shared page helper. Each step writes a data point or starts a page and checks the
 * rows afterwards. Formatting completes only after main looper time passes, so the test advances
 * the looper clock instead of only draining it.
 */
package com.tuya.smart.ipc.panelmore;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static com.tuya.smart.ipc.panelmore.CameraSettingPagesTest.page;
import static com.tuya.smart.ipc.panelmore.CameraSettingPagesTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/** The memory card page (settings → Memory card): its space, recording, recording mode and schedule, formatting. */
@RunWith(RobolectricTestRunner.class)
public class CameraStoragePagesTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
    }

    @Test
    public void memoryCardPageSwitchesRecordingAndFormatsTheCard() {
        CameraStorageCardActivity a = page(settings("dev_cam_1"), "Memory card", CameraStorageCardActivity.class);
        // Space, recording, mode, schedule and format rows appear in this order for the seeded
        // card.
        assertEquals(Arrays.asList("Space: 1.0 GB of 30.0 GB used", "Local recording: On", "Recording mode: Record on events",
                "Recording schedule", "Format the SD card"), rows(a));
        tap(a, "Local recording: On");
        // Switching local recording off writes false to 150 and relabels the row.
        assertEquals(Boolean.FALSE, dp("dev_cam_1", "150"));
        assertTrue(rows(a).contains("Local recording: Off"));

        tap(a, "Recording schedule");
        assertEquals(NewDpAlarmActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        tap(a, "Format the SD card");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the main looper by five seconds lets the delayed format work finish;
        // afterwards the used space reads 0.0 GB.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Space: 0.0 GB of 30.0 GB used", rows(a).get(0));
    }

    @Test
    public void recordingModePageSetsTheMode() {
        CameraRecordModeActivity a = page(page(settings("dev_cam_1"), "Memory card", CameraStorageCardActivity.class),
                "Recording mode: Record on events", CameraRecordModeActivity.class);
        // The mode page lists a "Recording mode" row before its two options.
        assertEquals(Arrays.asList("Recording mode", "✓ Record on events", "Record always"), rows(a));
        tap(a, "Record always");
        // Record always, the second option, is stored as "2" in 151.
        assertEquals("2", dp("dev_cam_1", "151"));
        assertEquals(Arrays.asList("Recording mode", "Record on events", "✓ Record always"), rows(a));
    }
}

/*
 * Opens SD-card playback from the camera panel's Playback button and walks the calendar to the
 * month with seeded recordings. It picks that month's first day, plays one piece, and toggles its
 * sound. The calendar is an AlertDialog, reached through ShadowAlertDialog. Rows and status are
 * read through CameraTestSupport. The UTC default zone set in seed fixes which day each recording
 * falls on.
 */
package com.tuya.smart.ipc.doorbellpanel;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tuya.smart.R;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlaybackActivity;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

/** SD-card playback from the live panel's Playback button: today's recordings, the calendar's days, playing a piece, its sound. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCameraPlaybackActivityTest {

    @Before
    public void seed() {
        // With UTC as the default zone, "today" and recording days come out the same on every
        // host, so "no records today" and the day rows do not shift.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraTestSupport.loggedIn();
    }

    @Test
    public void calendarDayListsPiecesThenOnePlaysWithSound() {
        CameraPanelActivity panel = CameraTestSupport.open(CameraPanelActivity.class, "dev_cam_1");
        panel.findViewById(R.id.camera_playback).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(DoorBellCameraPlaybackActivity.class.getName(), next.getComponent().getClassName());
        DoorBellCameraPlaybackActivity a = Robolectric.buildActivity(DoorBellCameraPlaybackActivity.class, next).setup().get();
        idle();
        // Nothing is recorded today, so playback opens on the "no records today" status.
        assertEquals(a.getString(R.string.ipc_playback_no_records_today), status(a));

        // the calendar goes back month by month to the one with the seeded recordings
        tap(a, rows(a).get(0));
        // Every negative-button press replaces the dialog, so the latest dialog is fetched again
        // on each pass. The limit of 60 presses bounds the loop, so a month that never appears
        // fails at the title assert instead of looping forever.
        for (int i = 0; i < 60 && !"2026-01".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
        AlertDialog month = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2026-01", String.valueOf(shadowOf(month).getTitle()));
        // The month's first item is its first day, which then heads the rows as "Day: 2026-01-01".
        shadowOf(month).clickOnItem(0);
        idle();
        assertEquals("Day: 2026-01-01", rows(a).get(0));
        // The row list is the failure message, so a mismatch shows every row.
        assertTrue(rows(a).toString(), rows(a).contains("08:00:00–08:10:00"));

        // The piece label uses an en dash between the times; the tap only works on an exact text
        // match.
        tap(a, "08:00:00–08:10:00");
        assertEquals(a.getString(R.string.ipc_playback_playing), status(a));
        // Turning sound on changes the toggle's label to "Mute".
        tap(a, "Sound on");
        assertTrue(rows(a).contains("Mute"));
    }
}

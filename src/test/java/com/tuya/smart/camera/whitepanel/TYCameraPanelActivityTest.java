/*
 * Opens the white camera panel through the toco_camera_panel route and drives it with its views
 * and its board of control buttons. CameraTestSupport supplies login, idling, status reading and
 * dp lookup. seed sets the default zone to UTC before each test so shown dates and times do not
 * depend on the machine. The second test runs a chain: PTZ from the board, the playback tab, a
 * calendar day, then back to live.
 */
package com.tuya.smart.camera.whitepanel;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.whitepanel.activity.TYCameraPanelActivity;
import com.tuya.smart.ipc.CameraTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

/** The white camera panel from its route: live video, sound and clarity; its board's playback tab, calendar and PTZ. */
@RunWith(RobolectricTestRunner.class)
public class TYCameraPanelActivityTest {

    @Before
    public void seed() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraTestSupport.loggedIn();
    }

    private static TYCameraPanelActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The route is run from the application context, so the started intent is read from the
        // application's shadow.
        UrlRouter.execute(UrlRouter.makeBuilder(app, "toco_camera_panel").putString("extra_camera_uuid", "dev_cam_1"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TYCameraPanelActivity.class.getName(), next.getComponent().getClassName());
        TYCameraPanelActivity a = Robolectric.buildActivity(TYCameraPanelActivity.class, next).setup().get();
        idle();
        return a;
    }

    private static String text(TYCameraPanelActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first board child whose text equals the string resource, then idles; every child
     * is cast to Button, and no match fails with the missing label.
     */
    private static void press(TYCameraPanelActivity a, int nameRes) {
        ViewGroup board = a.findViewById(R.id.camera_control_board);
        for (int i = 0; i < board.getChildCount(); i++) {
            View v = board.getChildAt(i);
            if (((Button) v).getText().toString().equals(a.getString(nameRes))) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no board button " + a.getString(nameRes));
    }

    @Test
    public void panelShowsLiveVideoWithSoundAndClarity() {
        TYCameraPanelActivity a = open();
        assertEquals(a.getString(R.string.ipc_status_live), status(a));
        assertEquals("Wi-Fi 76%", text(a, R.id.camera_wifi));
        String clarity = text(a, R.id.camera_clarity);
        a.findViewById(R.id.camera_clarity).performClick();
        idle();
        // Clicking clarity toggles it: if it showed HD it should now show SD, and any other
        // starting value expects HD.
        assertEquals(a.getString(clarity.equals(a.getString(R.string.ipc_clarity_hd)) ? R.string.ipc_clarity_sd : R.string.ipc_clarity_hd),
                text(a, R.id.camera_clarity));
        a.findViewById(R.id.camera_mute).performClick();
        idle();
        assertEquals(a.getString(R.string.ipc_panel_button_mute), text(a, R.id.camera_mute));
    }

    @Test
    public void boardSwitchesToPlaybackPlaysACalendarDayAndTurnsTheCamera() {
        TYCameraPanelActivity a = open();
        press(a, R.string.ipc_panel_button_direction);
        // Picking the first item of the direction dialog should leave dp 119 set on the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertNotNull(dp("dev_cam_1", "119"));

        a.findViewById(R.id.camera_playback).performClick();
        idle();
        assertEquals(a.getString(R.string.ipc_playback_no_records_today), status(a));
        press(a, R.string.ipc_panel_button_calendar);
        // Presses the calendar dialog's negative button, rereading the latest dialog each time,
        // until its title is 2026-01 or 60 presses are spent; the assertion after it fails if
        // 2026-01 never showed.
        for (int i = 0; i < 60 && !"2026-01".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
        AlertDialog month = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2026-01", String.valueOf(shadowOf(month).getTitle()));
        // Picking the month's first item plays that day; 08:00:00 is read in the UTC zone set by
        // seed.
        shadowOf(month).clickOnItem(0);
        idle();
        assertEquals("08:00:00", status(a));
        assertEquals(a.getString(R.string.ipc_cloud_pause), text(a, R.id.camera_sleep));

        // The cloud button leaves playback and returns the panel to live.
        a.findViewById(R.id.camera_cloud).performClick();
        idle();
        assertEquals(a.getString(R.string.ipc_status_live), status(a));
    }
}

/*
 * Tests the settings sub-pages reached from the live panel, and supplies the navigation helpers
 * that the chime, motion and storage tests import. settings opens the settings page for a device,
 * page taps a row and builds the screen it starts, and chooseLevel confirms the level dialog. Each
 * test checks the rows a page lists, then taps an option and checks the data point written and the
 * relabelled or re-checked rows. Slider pages show how a progress value maps to a stored number.
 */
package com.tuya.smart.ipc.panelmore;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.R;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSirenAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVideoLayoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The settings sub-pages, each opened from the row of the page before it (live panel → Settings → ...): what they show and set on the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingPagesTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
    }

    /**
     * Opens the live panel, clicks Settings and builds the settings page from the intent the panel
     * started. Unlike page, it does not idle after setup.
     */
    static CameraSettingActivity settings(String devId) {
        CameraPanelActivity panel = CameraTestSupport.open(CameraPanelActivity.class, devId);
        panel.findViewById(R.id.camera_settings).performClick();
        return Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
    }

    /** Taps a row and opens the page it starts. */
    static <T extends Activity> T page(Activity from, String row, Class<T> screen) {
        tap(from, row);
        // getNextStartedActivity removes the intent it returns, so each row tap is matched with
        // exactly one started screen. The class name check fails at once if the row opened a
        // different page.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        // Lets work the new page posted during setup run before its rows are read.
        idle();
        return a;
    }

    /** Moves the slider of the level dialog to the level and confirms. */
    static void chooseLevel(int progress) {
        // Relies on the preceding tap having shown the level dialog as the latest dialog, with a
        // SeekBar under camera_level.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.camera_level)).setProgress(progress);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void basicFunctionsSwitchMotionTrackingAndSetTheFlip() {
        CameraFunctionActivity functions = page(settings("dev_cam_1"), "Basic settings", CameraFunctionActivity.class);
        assertEquals(Arrays.asList("Motion tracking: Off", "Picture flip", "Anti-flicker", "Talk mode"), rows(functions));
        tap(functions, "Motion tracking: Off");
        // Switching motion tracking on writes true to 161.
        assertEquals(Boolean.TRUE, dp("dev_cam_1", "161"));
        assertTrue(rows(functions).contains("Motion tracking: On"));

        CameraReversalActivity flip = page(functions, "Picture flip", CameraReversalActivity.class);
        assertEquals(Arrays.asList("✓ Off", "Horizontal flip", "Vertical flip", "Rotate 180°"), rows(flip));
        tap(flip, "Vertical flip");
        // Vertical flip, third in the list, is stored as "2" in 103.
        assertEquals("2", dp("dev_cam_1", "103"));
        assertEquals(Arrays.asList("Off", "Horizontal flip", "✓ Vertical flip", "Rotate 180°"), rows(flip));
    }

    @Test
    public void antiFlickerPageSetsTheFrequency() {
        CameraFunctionActivity functions = page(settings("dev_cam_1"), "Basic settings", CameraFunctionActivity.class);
        CameraAntiFlickerActivity a = page(functions, "Anti-flicker", CameraAntiFlickerActivity.class);
        assertEquals(Arrays.asList("✓ Off", "50 Hz", "60 Hz"), rows(a));
        tap(a, "60 Hz");
        // 60 Hz, third in the list, is stored as "2" in 188.
        assertEquals("2", dp("dev_cam_1", "188"));
        assertEquals(Arrays.asList("Off", "50 Hz", "✓ 60 Hz"), rows(a));
    }

    @Test
    public void talkModePageKeepsTheCallModeForThePanel() {
        CameraFunctionActivity functions = page(settings("dev_cam_1"), "Basic settings", CameraFunctionActivity.class);
        CameraTalkModeActivity a = page(functions, "Talk mode", CameraTalkModeActivity.class);
        assertEquals(Arrays.asList("One-way talk", "✓ Two-way talk"), rows(a));
        tap(a, "One-way talk");
        assertEquals(Arrays.asList("✓ One-way talk", "Two-way talk"), rows(a));
        // The talk mode choice is checked in the device's shared preferences under callmode rather
        // than in a data point. One-way reads as 1, and -1 stands for a missing value.
        assertEquals(1, new com.tuya.smart.camera.utils.SharedPreferencesUtil(a, "dev_cam_1").getIntValue("callmode", -1));
    }

    @Test
    public void videoLayoutPageSetsTheLayout() {
        CameraVideoLayoutActivity a = page(settings("dev_cam_1"), "Video layout", CameraVideoLayoutActivity.class);
        assertEquals(Arrays.asList("✓ Whole picture", "Fill screen", "Zoom"), rows(a));
        tap(a, "Zoom");
        // Zoom, third in the list, is stored as "1" in 207.
        assertEquals("1", dp("dev_cam_1", "207"));
        assertEquals(Arrays.asList("Whole picture", "Fill screen", "✓ Zoom"), rows(a));
    }

    @Test
    public void pictureAdjustmentSetsTheBrightness() {
        CameraDisplayAdjustActivity a = page(settings("dev_cam_1"), "Picture adjustment", CameraDisplayAdjustActivity.class);
        assertEquals(Arrays.asList("Brightness: 50", "Contrast: 50", "Sharpness: 50"), rows(a));
        tap(a, "Brightness: 50");
        chooseLevel(80);
        // Brightness takes the slider value unchanged: progress 80 stores 80 in 210.
        assertEquals(80, dp("dev_cam_1", "210"));
        assertEquals("Brightness: 80", rows(a).get(0));
    }

    @Test
    public void sirenPageSetsHowLongItSounds() {
        CameraSirenAdjustActivity a = page(settings("dev_cam_1"), "Siren", CameraSirenAdjustActivity.class);
        assertEquals(Arrays.asList("Siren volume: 50", "Siren duration: 10 s"), rows(a));
        tap(a, "Siren duration: 10 s");
        chooseLevel(29);
        // The siren duration is the progress plus one: progress 29 stores 30 in 206.
        assertEquals(30, dp("dev_cam_1", "206"));
        assertEquals("Siren duration: 30 s", rows(a).get(1));
    }

    @Test
    public void batteryPageSetsTheLowBatteryAlert() {
        CameraElectricActivity a = page(settings("dev_doorbell_1"), "Battery: 80%", CameraElectricActivity.class);
        assertEquals(Arrays.asList("Battery: 80%", "Low battery alert: 20%"), rows(a));
        tap(a, "Low battery alert: 20%");
        chooseLevel(20);
        // The low battery alert is ten above the progress: progress 20 stores 30 in 147, and the
        // dialog closes on confirm.
        assertEquals(30, dp("dev_doorbell_1", "147"));
        assertEquals("Low battery alert: 30%", rows(a).get(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

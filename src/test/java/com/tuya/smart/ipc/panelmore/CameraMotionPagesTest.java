/*
 * Covers the motion detection page, the sensitivity, interval, area and alarm time pages it opens,
 * and the sound detection page. Most pages are reached by tapping rows from the settings page of
 * dev_cam_1 through page, so every row label must match that device's seeded values. Each step
 * writes a data point and checks it with dp, then checks how the rows relabel or move their check
 * mark. The alarm time page is driven through the platform TimePickerDialog, and the area page
 * through raw touch events.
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

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;

import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The motion detection page (settings → Motion detection) and the pages it opens; the sound detection page. */
@RunWith(RobolectricTestRunner.class)
public class CameraMotionPagesTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
    }

    /**
     * Follows the "Motion detection: On" row from dev_cam_1's settings, so this label must match
     * that device's seeded state.
     */
    private static CameraMotionMonitorActivity motion() {
        return page(settings("dev_cam_1"), "Motion detection: On", CameraMotionMonitorActivity.class);
    }

    @Test
    public void motionPageShowsItsSettingsAndSwitchesDetection() {
        CameraMotionMonitorActivity a = motion();
        assertEquals(Arrays.asList("Motion detection: On", "Sensitivity: Medium", "Alarm interval", "Detection area: Off", "Alarm time", "Schedule",
                "Sound detection: Off", "Sound sensitivity"), rows(a));
        // Switching detection off writes false to 134 and relabels the row.
        tap(a, "Motion detection: On");
        assertEquals(Boolean.FALSE, dp("dev_cam_1", "134"));
        assertTrue(rows(a).contains("Motion detection: Off"));

        tap(a, "Schedule");
        // Only the intent that Schedule starts is checked; the alarm page itself is not built.
        assertEquals(NewDpAlarmActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sensitivityPageSetsTheLevel() {
        CameraMotionMonitorActivity monitor = motion();
        CameraMotionSensitivityActivity a = page(monitor, "Sensitivity: Medium", CameraMotionSensitivityActivity.class);
        assertEquals(Arrays.asList("Low", "✓ Medium", "High"), rows(a));
        tap(a, "High");
        // High, third in the list, is stored as "2" in 106.
        assertEquals("2", dp("dev_cam_1", "106"));
        assertEquals(Arrays.asList("Low", "Medium", "✓ High"), rows(a));
    }

    @Test
    public void alarmIntervalPageSetsTheInterval() {
        CameraMotionAlarmInterValActivity a = page(motion(), "Alarm interval", CameraMotionAlarmInterValActivity.class);
        assertEquals(Arrays.asList("✓ 1 minute", "3 minutes", "5 minutes"), rows(a));
        tap(a, "5 minutes");
        // The interval is stored as its number of minutes in text: 5 minutes stores "5" in 133.
        assertEquals("5", dp("dev_cam_1", "133"));
        assertEquals(Arrays.asList("1 minute", "3 minutes", "✓ 5 minutes"), rows(a));
    }

    @Test
    public void areaPageSavesTheMovedArea() {
        CameraMotionMonitorActivity monitor = motion();
        // The area row starts Off. After this tap a "Set the detection area" row exists and opens
        // the area page.
        tap(monitor, "Detection area: Off");
        CameraScreenNapShotActivity a = page(monitor, "Set the detection area", CameraScreenNapShotActivity.class);
        // Finds the area view by position, as the third child of the status label's parent;
        // reordering those children breaks this lookup.
        View area = ((ViewGroup) a.findViewById(R.id.camera_status).getParent()).getChildAt(2);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at the same point, the view's bottom-right pixel (width−1,
            // height−1), changes the area before Save.
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, area.getWidth() - 1, area.getHeight() - 1, 0));
        }
        tap(a, "Save");
        // Data point 169 holds JSON text; String.valueOf turns what dp returns into a string for
        // parsing, and region0 then reads 50 for x, y, xlen and ylen.
        JSONObject region = JSON.parseObject(String.valueOf(dp("dev_cam_1", "169"))).getJSONObject("region0");
        assertEquals(Arrays.asList(50, 50, 50, 50), Arrays.asList(region.getInteger("x"), region.getInteger("y"), region.getInteger("xlen"), region.getInteger("ylen")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void soundSensitivityPageSetsTheLevel() {
        CameraSoundSensitivityActivity a = page(motion(), "Sound sensitivity", CameraSoundSensitivityActivity.class);
        // Sound sensitivity offers two levels, and High is stored as "1" in 140.
        assertEquals(Arrays.asList("✓ Low", "High"), rows(a));
        tap(a, "High");
        assertEquals("1", dp("dev_cam_1", "140"));
    }

    @Test
    public void alarmTimePageSetsTheDailyWindowOrRefusesAnEmptyOne() {
        CameraLocalAlarmOpenTimeActivity a = page(motion(), "Alarm time", CameraLocalAlarmOpenTimeActivity.class);
        assertEquals(Arrays.asList("All day: On"), rows(a));
        // Tapping the All day row writes true to 135 and flips the row to Off. Start, end and save
        // rows then appear with an 08:00 to 18:00 window.
        tap(a, "All day: On");
        assertEquals(Boolean.TRUE, dp("dev_cam_1", "135"));
        assertEquals(Arrays.asList("All day: Off", "Start: 08:00", "End: 18:00", "Save"), rows(a));
        tap(a, "End: 18:00");
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The end moves to 07:30, before the 08:00 start. Saving is refused: 114 keeps 08:00|18:00
        // and a dialog is still showing.
        clock.updateTime(7, 30);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(a, "Save");
        assertEquals("08:00|18:00", dp("dev_cam_1", "114"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(a, "Start: 08:00");
        clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Moving the start to 06:15 puts it before the 07:30 end, so Save stores "06:15|07:30" in
        // 114 and closes the page.
        clock.updateTime(6, 15);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(a, "Save");
        assertEquals("06:15|07:30", dp("dev_cam_1", "114"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void alarmTimePageOpensOnAStoredWindowWithNoEnd() {
        // The stored window has nothing after the bar. The page opens with the start taken from
        // the text before the bar and the end shown as 00:00.
        TuyaCloud.get().getDevice("dev_cam_1").getJSONObject("dps").put("114", "20:00|");
        CameraLocalAlarmOpenTimeActivity a = page(motion(), "Alarm time", CameraLocalAlarmOpenTimeActivity.class);
        tap(a, "All day: On");
        assertEquals(Arrays.asList("All day: Off", "Start: 20:00", "End: 00:00", "Save"), rows(a));
    }

    @Test
    public void soundDetectionPageSwitchesItAndSetsTheSensitivity() {
        CameraSettingPagesTest.settings("dev_cam_1");
        // The sound detection page is opened directly by device id, not from a row.
        CameraSoundCheckActivity a = CameraTestSupport.open(CameraSoundCheckActivity.class, "dev_cam_1");
        assertEquals(Arrays.asList("Sound detection: Off", "✓ Low", "High"), rows(a));
        // Switching detection on writes true to 139. Choosing High then moves only the check mark,
        // and the switch row stays On.
        tap(a, "Sound detection: Off");
        assertEquals(Boolean.TRUE, dp("dev_cam_1", "139"));
        tap(a, "High");
        assertEquals(Arrays.asList("Sound detection: On", "Low", "✓ High"), rows(a));
    }
}

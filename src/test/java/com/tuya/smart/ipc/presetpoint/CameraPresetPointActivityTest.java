/*
 * Drives the preset point screen of the seeded camera dev_cam_1 through its rows and checks what
 * each tap writes to the camera's data points, with the session set up before the screen is
 * opened.
 */
package com.tuya.smart.ipc.presetpoint;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.open;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;

import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Preset points: live view, turning to a point, saving the position as a new point. */
@RunWith(RobolectricTestRunner.class)
public class CameraPresetPointActivityTest {

    @Test
    public void turnsToAPointAndSavesANewOne() {
        CameraTestSupport.loggedIn();
        CameraPresetPointActivity a = open(CameraPresetPointActivity.class, "dev_cam_1");
        assertEquals("Live", status(a));
        assertEquals(Arrays.asList("Preset point 1", "Turn left", "Turn right", "Save this position as a preset point"), rows(a));
        // Tapping the first point sends its number, "1", to data point 178.
        tap(a, "Preset point 1");
        assertEquals("1", dp("dev_cam_1", "178"));
        // Saving appends the next number to the list held in data point 180, and the new point's
        // row then sits at index 1, right after point 1.
        tap(a, "Save this position as a preset point");
        assertEquals("[\"1\",\"2\"]", dp("dev_cam_1", "180"));
        assertEquals("Preset point 2", rows(a).get(1));
    }
}

/*
 * Tests how the schedule screens show twelve o'clock under a US English locale.
 * ScheduleDisplayUtil.followSystem must turn "12:30" into 12:30 PM and "00:05" into 12:05 AM.
 * TimePicker must turn a picked hour of 12 into "00" in the first AM/PM position and "12" in the
 * second, reading the hour from the first two characters of getTimeFor24h().
 */
package com.tuya.smart.scene.schedule;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tuya.smart.scene.schedule.util.ScheduleDisplayUtil;
import com.tuya.smart.scene.schedule.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Noon and midnight on the 12-hour clock of the schedule screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ScheduleTimeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void twelveOClockShowsAsTwelve() {
        assertEquals("12:30 PM", ScheduleDisplayUtil.followSystem(context, "12:30"));
        assertEquals("12:05 AM", ScheduleDisplayUtil.followSystem(context, "00:05"));
    }

    @Test
    public void thePickersTwelveIsNoonOrMidnight() {
        // The picker is built but never laid out; its hour and mode pickers are found by id among
        // its children and set directly.
        TimePicker picker = new TimePicker(context);
        com.tuya.smart.uispecs.component.NumberPicker hour = picker.findViewById(R.id.np_hour);
        com.tuya.smart.uispecs.component.NumberPicker mode = picker.findViewById(R.id.np_time_mode);
        hour.setValue(12);
        // With the hour at 12, mode 0 gives hour "00" (midnight) and mode 1 gives "12" (noon).
        mode.setValue(0);
        assertEquals("00", picker.getTimeFor24h().substring(0, 2));
        mode.setValue(1);
        assertEquals("12", picker.getTimeFor24h().substring(0, 2));
    }
}

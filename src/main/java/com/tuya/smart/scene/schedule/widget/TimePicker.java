package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.util.DateUtil;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.CommonUtil;

import java.util.Calendar;

/**
 * it does not care whether your system is 12h (24h also), in this way, you need to make it clear,
 * and get data from the corresponding method.
 * <p>
 * pls use methods as follows and apply for your own mind.
 */

public class TimePicker extends FrameLayout {

    /**
     * Separators shared by the formatted time strings, e.g. hour ":" minute " " am/pm.
     */
    public static final String TIME_SPLIT         = ":";
    public static final String TIME_MODE_SPLIT = " ";

    /**
     * Index 0 is the AM label and index 1 is the PM label. Both the mode picker values and
     * Calendar.AM_PM map onto these indexes.
     */
    private String[] timeModes;

    private NumberPicker timeModePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private boolean         is12Hour;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * get hour value
     *
     * @return hour, 12H or 24H
     */
    public int getHour() {
        return hourPicker.getValue();
    }

    /**
     * get minute value
     *
     * @return minute
     */
    public int getMinute() {
        return minutePicker.getValue();
    }

    /**
     * get time mode value
     *
     * @return 0 indicate am, 1 indicate pm,
     */
    public int getTimeModeIndex() {
        return timeModePicker.getValue();
    }

    /**
     * get time mode value
     *
     * @return am for 0, pm for 1
     */
    public String getTimeMode() {
        int index = timeModePicker.getValue();
        // The mode picker is bounded to 0..1, so the index always falls inside timeModes.
        return timeModes[index];
    }

    /**
     * to check the system, whether is 12H or 24H
     *
     * @return true if user choose 12H
     */
    public boolean isTimeMode12h() {
        return is12Hour;
    }

    /**
     * return 12H time
     *
     * @return format like that: xx:xx xm
     * like 8:50 am / 3:20 pm
     */
    public String getTimeFor12h() {

        // In 12h mode the hour is shown without padding and the minute is padded, e.g. 8:05 pm.
        if (is12Hour) {
            return hourPicker.getValue() + TIME_SPLIT +
                    DateUtil.holdTwoDigit(minutePicker.getValue()) +
                    TIME_MODE_SPLIT +
                    getTimeMode();
        } else {
            // In 24h mode the picker hour is converted through Calendar. Calendar.HOUR runs 0 to
            // 11 (0 reads 12), so hour 15 and minute 20 read back as 3:20 pm.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue());

            String modeString = timeModes[0];
            if (calendar.get(Calendar.AM_PM) == 0) {
                modeString = timeModes[0];
            } else {
                modeString = timeModes[1];
            }

            int hour = calendar.get(Calendar.HOUR);
            return (hour == 0 ? 12 : hour) + TIME_SPLIT +
                    DateUtil.holdTwoDigit(calendar.get(Calendar.MINUTE)) +
                    TIME_MODE_SPLIT +
                    modeString;
        }
    }

    /**
     * return 24H time
     *
     * @return format like this xx:xx
     * e.g. 08:50, 03:00,
     */
    public String getTimeFor24h() {

        if (!is12Hour) {
            return DateUtil.holdTwoDigit(hourPicker.getValue()) + TIME_SPLIT +
                    DateUtil.holdTwoDigit(minutePicker.getValue());
        } else {
            // Calendar works out HOUR_OF_DAY from HOUR (0..11, so the wheel's 12 is 0) plus AM_PM
            // when it is read, e.g. hour 3 with mode index 1 gives 15, and 12 AM gives 0.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR, hourPicker.getValue() % 12);
            calendar.set(Calendar.MINUTE, minutePicker.getValue());
            calendar.set(Calendar.AM_PM, (timeModePicker.getValue() == 0) ? Calendar.AM : Calendar.PM);

            return DateUtil.holdTwoDigit(calendar.get(Calendar.HOUR_OF_DAY)) + TIME_SPLIT
                    + DateUtil.holdTwoDigit(calendar.get(Calendar.MINUTE));
        }
    }

    /**
     * get the time with system(12H or 24H)
     *
     * @return format like this xx:xx xm,
     * e.g 8:50 am / 03:00
     */
    public String getTimeByFollowSystem() {
        if (is12Hour)
            return getTimeFor12h();
        else
            return getTimeFor24h();
    }

    private void initView(Context context) {
        // The 12h or 24h mode is read once here. A later change to the system setting only shows
        // after this view is created again.
        is12Hour = CommonUtil.isTimeMode12Hour(context);

        View root = LayoutInflater.from(context).inflate(R.layout.scene_schedule_view_time_picker, this, true);

        timeModePicker = root.findViewById(R.id.np_time_mode);
        hourPicker = root.findViewById(R.id.np_hour);
        minutePicker = root.findViewById(R.id.np_minute);

        // In 24h mode the mode picker is hidden but still set up, because the getters and
        // formatter read it in either mode.
        timeModePicker.setVisibility(is12Hour ? VISIBLE : GONE);

        // initPickers must run before initFormatters, since it fills timeModes and the mode
        // formatter indexes into that array.
        initPickers();
        initFormatters();
    }

    private void initPickers() {
        // init timeModes
        timeModes = new String[]{
                getContext().getString(R.string.ty_schedule_time_mode_am),
                getContext().getString(R.string.ty_schedule_time_mode_pm)
        };

        Calendar calendar = Calendar.getInstance();
        // The pickers start at the current time, using the hour field that matches the active
        // mode.
        int hour = is12Hour ? (calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) : calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int timeMode = calendar.get(Calendar.AM_PM);

        // time mode
        timeModePicker.setMaxValue(1);
        timeModePicker.setMinValue(0);
        // Calendar.AM_PM is 0 for AM and 1 for PM, which matches the timeModes indexes.
        timeModePicker.setValue(timeMode == 0 ? 0 : 1);
        timeModePicker.disableInput();
        timeModePicker.setSelectorWheelItemCount(5);

        // hour
        if (is12Hour) {
            // The 12h hour range is 1..12. The 24h range below is 0..23.
            hourPicker.setMaxValue(12);
            hourPicker.setMinValue(1);
        } else {
            hourPicker.setMaxValue(23);
            hourPicker.setMinValue(0);
        }
        hourPicker.setValue(hour);
        hourPicker.disableInput();
        hourPicker.setSelectorWheelItemCount(5);

        // minute
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
        minutePicker.disableInput();
        minutePicker.setSelectorWheelItemCount(5);
    }

    private void initFormatters() {
        // time mode formatter
        timeModePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // The value is bounded to 0..1 by the picker, so this lookup stays inside
                // timeModes.
                return timeModes[value];
            }
        });

        // hour formatter
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // In 12h mode hours show as 1..12 with no padding. In 24h mode they are padded to
                // two digits, e.g. 08.
                return is12Hour ? String.valueOf(value) : DateUtil.holdTwoDigit(value);
            }
        });

        // minute formatter
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return DateUtil.holdTwoDigit(value);
            }
        });
    }


}

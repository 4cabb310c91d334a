package com.tuya.smart.scene.condition.view;

/**
 * The timer condition: the time (12- or 24-hour picker) and the week days it repeats on.
 */
public interface IConditionTimerView {

    enum TIME_MODE {
        MODE_12, MODE_24
    }

    void updateTimeMode(TIME_MODE mode, boolean isNewCondition, String time);

    /** Shows the repeat days of the loops string and returns the text shown. */
    String setRepeatShowTime(String loops);

    int getHour();

    int getMinute();
}

package com.tuya.smart.camera.uiview.calendar;

/** The day picker of the playback calendar. */
public class Calendar {
    /** A day was picked (month 1..12); overdue: a day that can't be chosen. */
    public interface OnChooseListener {
        void onSingleChoose(int year, int month, int day, boolean overdue, int row, int column);
    }
}

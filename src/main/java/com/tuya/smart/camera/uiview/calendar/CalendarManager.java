/*
 * Holds three dates for the playback calendar: today, fixed when the manager is built; the day the
 * user picked; and the month on show. addUsableDays builds a fresh dialog from that month's entry
 * in the map. The dialog's arrow buttons move the shown month through shift, which reports the new
 * month to the operate listener, and picking a day reports it to the choose listener. Both
 * listeners are read when a button is tapped, and a listener left null makes its tap do nothing.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The playback calendar: today, the chosen day, and the month shown with the days that hold
 * recordings ("yyyyMM" keys). When the usable days arrive it shows them as a list to pick from,
 * with the previous and next month.
 */
public class CalendarManager {
    public interface OnCalenderOperateListener {
        void onPreMonthClick(int curYear, int curMonth);

        void onNextMonthClick(int curYear, int curMonth);

        void onTodayClick();

        void cancel();
    }

    private final Context context;
    private final int curYear, curMonth, curDay;
    private int shownYear, shownMonth;
    private int selectedYear, selectedMonth, selectedDay;
    private Calendar.OnChooseListener chooseListener;
    private OnCalenderOperateListener operateListener;

    public CalendarManager(Context context) {
        this.context = context;
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = shownYear = selectedYear = now.get(java.util.Calendar.YEAR);
        curMonth = shownMonth = selectedMonth = now.get(java.util.Calendar.MONTH) + 1;
        // Calendar.MONTH counts from 0, hence the +1 so every month here runs 1..12; today is read
        // once and does not move on if the screen stays open past midnight.
        curDay = selectedDay = now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        chooseListener = listener;
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        operateListener = listener;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void resetSelectCurrentDay() {
        setCurrentSelectedDay(curYear, curMonth, curDay);
    }

    /** A day as the playback asks for it, e.g. "20260101". */
    public static String getDayString(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** Whether a month's days are being asked for; the picker is built anew from each answer, so nothing waits on it. */
    public void setQuery(boolean query) {
    }

    private static String day(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public String getChooseDayString2() {
        return day(selectedYear, selectedMonth, selectedDay);
    }

    public String getTodayString2() {
        return day(curYear, curMonth, curDay);
    }

    /** Shows the shown month's days with recordings; picking one tells the choose listener. */
    public void addUsableDays(Map<String, List<Integer>> days) {
        // The key is the shown year in four digits plus the month in two, so month 3 looks up a
        // key ending in "03". A null map, or a month with no entry, leaves the list empty, and the
        // dialog then shows only its title and buttons.
        List<Integer> usable = days == null ? null : days.get(String.format(Locale.US, "%04d%02d", shownYear, shownMonth));
        List<String> items = new ArrayList<>();
        if (usable != null) for (Integer d : usable) items.add(day(shownYear, shownMonth, d));
        // Copies the shown month so item taps report the month this dialog was built for, even
        // after shift has changed shownYear and shownMonth.
        int y = shownYear, m = shownMonth;
        new AlertDialog.Builder(context)
                .setTitle(String.format(Locale.US, "%04d-%02d", y, m))
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // which indexes items, and items was built one-to-one from usable, so it maps
                    // back to the day number; overdue is passed as false and row and column as 0.
                    if (chooseListener != null) chooseListener.onSingleChoose(y, m, usable.get(which), false, 0, 0);
                })
                .setNegativeButton("‹", (dialog, which) -> shift(-1))
                .setPositiveButton("›", (dialog, which) -> shift(1))
                .setNeutralButton(android.R.string.cancel, (dialog, which) -> {
                    if (operateListener != null) operateListener.cancel();
                })
                .show();
    }

    private void shift(int months) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear drops the time fields, and setting day 1 keeps the month add from spilling into
        // the next month: month 1 moved by -1 gives month 12 of the year before.
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.MONTH, months);
        shownYear = c.get(java.util.Calendar.YEAR);
        shownMonth = c.get(java.util.Calendar.MONTH) + 1;
        if (operateListener == null) return;
        // The listener gets the new month, not the old one; no dialog is rebuilt here.
        if (months < 0) operateListener.onPreMonthClick(shownYear, shownMonth);
        else operateListener.onNextMonthClick(shownYear, shownMonth);
    }
}

package com.tuya.smart.ipc.panelmore.view;

/** The local alarm time page as its presenter drives it. */
public interface ILocalAlarmOpenTimeView {
    /** Shows the window's start and end ("HH:mm"). */
    void setMitionTimePiece(String[] timePiece);

    /** Shows the all-day switch and whether the camera alarms all day. */
    void showAllPanelView(boolean allDay);

    /** Tells that the start must come before the end. */
    void showErrorDialog();

    void finishActivity();
}

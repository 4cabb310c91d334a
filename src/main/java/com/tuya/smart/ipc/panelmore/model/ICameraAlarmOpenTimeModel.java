package com.tuya.smart.ipc.panelmore.model;

/** The local alarm time page's model: the all-day switch (dp 135) and the daily window "HH:mm|HH:mm" (dp 114). */
public interface ICameraAlarmOpenTimeModel extends IPanelMoreModel {
    boolean isSupportDp114();

    boolean isSupportDp135();

    boolean isMotionAllTimeOpen();

    void setMotionAlarmModelAll(boolean open);

    String getMotionMonitorTimePieceValue();

    void setMotionMonitorTimePieceValue(String timePiece);
}

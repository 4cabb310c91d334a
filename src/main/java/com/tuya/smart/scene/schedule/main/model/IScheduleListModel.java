/*
 * Contract for loading lighting schedules and switching one on or off.
 */
package com.tuya.smart.scene.schedule.main.model;

public interface IScheduleListModel {
    void getScheduleList(String areaCode);

    void enableSchedule(String scheduleCode,boolean enable);
}

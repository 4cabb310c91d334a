/*
 * Holds the path string ScheduleApp matches to open the schedule editor.
 */
package com.tuya.smart.scene.schedule;

public class ScheduleRouter {
    /**
     * 打开添加定时页面
     */
    public static final String TARGET_ADD_SCHEDULE = "addLightingSchedule";
}

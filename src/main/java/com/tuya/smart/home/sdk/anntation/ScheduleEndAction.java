/*
 * String constants naming the light's mode after a scheduled task ends; source retention drops the
 * annotation at compilation.
 */
package com.tuya.smart.home.sdk.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定时任务结束后，灯的工作模式
 * 1.defaultLight
 * 2.oneDayClose
 * 3.close
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ScheduleEndAction {
    String DEFAULT_LIGHT = "defaultLight";
    String ONE_DAY_CLOSE = "oneDayClose";
    String CLOSE = "close";
}

package com.tuya.smart.scene.logs.presenter.convert;

import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the run logs into the rows that the log list shows.
 */
public class ConvertUtils {

    /** A row of the given type for the run: its time of day, day of month ("05"), month ("01".."12") and weekday. */
    public static LogStatusBean sceneLogToLogStatusBean(int type, SceneLog log) {
        LogStatusBean bean = new LogStatusBean();
        bean.setType(type);
        bean.setEventId(log.getEventId());
        bean.setRuleId(log.getRuleId());
        bean.setExecTime(log.getExecTime());
        bean.setExecuteResult(log.getExecResult());
        bean.setExecuteMessage(log.getExecMessage());
        Date date = new Date(log.getExecTime());
        bean.setDate(format("HH:mm", date));
        bean.setDay(format("dd", date));
        bean.setMonth(format("MM", date));
        bean.setWeekend(format("EEE", date));
        return bean;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

/*
 * One mutable bean serves as both kinds of row in the log list, and type decides which fields mean
 * anything. Run rows built by ConvertUtils fill every field from a SceneLog, while heading rows
 * built by the adapter set only type, day, month and weekend. The adapter reads type as the
 * RecyclerView view type and compares day and month to decide where headings go.
 */
package com.tuya.smart.scene.logs.presenter.bean;

/**
 * One row of the log list: a run (type TYPE_LOG) or the heading of a day (type TYPE_DAY).
 */
public class LogStatusBean {
    /**
     * Equal to int's default, so a bean whose type is never set counts as a run row.
     */
    public static final int TYPE_LOG = 0;
    /**
     * A non-default value, so a heading must have its type set explicitly.
     */
    public static final int TYPE_DAY = 1;

    private int type;
    private String eventId;
    private String ruleId;
    /**
     * Milliseconds since the epoch, copied from the run; 0 on headings.
     */
    private long execTime;
    private int executeResult;
    private String executeMessage;
    /**
     * Time of day in "HH:mm" form, for example "14:05", formatted in the device time zone.
     */
    private String date;
    /**
     * Two-digit day of month ("dd"); together with month it is the key compared for grouping.
     */
    private String day;
    private String month;
    /**
     * Short weekday name ("EEE") in the default locale, copied onto the heading of each day.
     */
    private String weekend;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeekend() {
        return weekend;
    }

    public void setWeekend(String weekend) {
        this.weekend = weekend;
    }
}

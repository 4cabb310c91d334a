// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.schedule.RepeatExprBean (when a schedule repeats).
package com.tuya.smart.home.sdk.bean.scene.schedule;

public class RepeatExprBean implements java.io.Serializable {
    private int type;
    private String date;
    private String loops;
    private String monthDay;
    private String nowDate;
    private String timezoneId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(String monthDay) {
        this.monthDay = monthDay;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}

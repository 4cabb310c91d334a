/*
 * Holds one run as the interactor and repository return it, in mutable fields behind getters and
 * setters. ConvertUtils copies eventId, ruleId, execTime, execResult and execMessage into a
 * LogStatusBean row and derives the date strings from execTime; failureCause and uid are not
 * carried into that row.
 */
package com.tuya.smart.scene.logs.interactor.bean;

/**
 * One run of a scene or automation: its result (1 success, 2 running, else failure), the scene name as its message, when it ran.
 */
public class SceneLog {
    private String eventId;
    /**
     * Int code; the class comment lists 1 and 2, and every other value means failure.
     */
    private int execResult;
    private String execMessage;
    private String failureCause;
    private String ruleId;
    /**
     * Passed to new Date(long) when converting, so it is read as milliseconds since the epoch; 0
     * would give the epoch's date in the device time zone.
     */
    private long execTime;
    private String uid;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public String getExecMessage() {
        return execMessage;
    }

    public void setExecMessage(String execMessage) {
        this.execMessage = execMessage;
    }

    public String getFailureCause() {
        return failureCause;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

package com.tuya.smart.ipc.recognition.bean;

/** A camera's face (AI) service: its status ("activated" when served), name and end time. */
public class FaceServiceStatueBean {
    private String servedStatus;
    private String servedName;
    private long servedEnd;

    public String getServedStatus() { return servedStatus; }
    public void setServedStatus(String servedStatus) { this.servedStatus = servedStatus; }
    public String getServedName() { return servedName; }
    public void setServedName(String servedName) { this.servedName = servedName; }
    public long getServedEnd() { return servedEnd; }
    public void setServedEnd(long servedEnd) { this.servedEnd = servedEnd; }
}

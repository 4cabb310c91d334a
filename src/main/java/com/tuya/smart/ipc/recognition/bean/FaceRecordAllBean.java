/*
 * Plain holder for one sighting; being Serializable, it can be put into an Intent or Bundle, and
 * FaceDetailCatalogBean groups these by day.
 */
package com.tuya.smart.ipc.recognition.bean;

import java.io.Serializable;

/** One sighting of a face (tuya.m.ai.face.record.by.id.query): its id, time (seconds), picture and camera. */
public class FaceRecordAllBean implements Serializable {
    private String id;
    private int createTime;
    private String path;
    private String devName;
    /**
     * select defaults to false and changes only through setSelect, so each record carries its own
     * chosen state.
     */
    private boolean select;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getCreateTime() { return createTime; }
    public void setCreateTime(int createTime) { this.createTime = createTime; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}

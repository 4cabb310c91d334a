/*
 * Plain holder for one unconfirmed face as the cloud returns it, filled and read only through its
 * setters and getters.
 */
package com.tuya.smart.ipc.recognition.bean;

/** A face that a camera saw and the home has not confirmed yet (tuya.m.ai.face.unconfirm.get). */
public class FacePhoto {
    private String id;
    private String scenePath;
    private String facePath;
    /**
     * createTime is kept as a string here, unlike the int seconds of FaceRecordAllBean, so it
     * can't be compared as a number without parsing.
     */
    private String createTime;
    private String devName;
    /**
     * encryption is typed Object, so it takes whatever shape the data has, and readers must check
     * its type before use.
     */
    private Object encryption;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getScenePath() { return scenePath; }
    public void setScenePath(String scenePath) { this.scenePath = scenePath; }
    public String getFacePath() { return facePath; }
    public void setFacePath(String facePath) { this.facePath = facePath; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public Object getEncryption() { return encryption; }
    public void setEncryption(Object encryption) { this.encryption = encryption; }
}

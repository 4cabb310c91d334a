/*
 * A plain data holder for one feedback message, with an unchecked getter and setter for each of
 * its seven fields. It has no behaviour and no defaults beyond Java's, so unset strings stay null
 * and numbers stay zero.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A message of a feedback talk: its text, the contact given, and when it was sent.
 */
public class FeedbackMsgBean {
    private String id;
    private String hdId;
    private int hdType;
    private String content;
    private String contact;
    /**
     * Held as a raw long with no conversion here, so whatever fills it decides its unit.
     */
    private long ctime;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Describes one selectable feedback kind as a plain JavaBean filled from the feedback type list.
 * hdId and hdType are the same pair that the feedback models send and group talks by.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A kind of feedback to choose (type 1 opens the message editor).
 */
public class FeedbackTypeViewBean {
    /**
     * A display kind, kept apart from hdType, which names the kind of talk.
     */
    private int type;
    private int hdType;
    private String hdId;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

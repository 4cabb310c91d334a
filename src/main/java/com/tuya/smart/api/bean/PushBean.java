package com.tuya.smart.api.bean;

/**
 * A push message: its id, the link it opens, its content text and the time it was sent.
 */
public class PushBean {
    private String msgId;
    private String link;
    private String ct;
    private String ts;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}

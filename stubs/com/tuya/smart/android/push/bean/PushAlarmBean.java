// Stand-in for the vendor's SDK: com.tuya.smart.android.push.bean.PushAlarmBean (an alarm push message).
package com.tuya.smart.android.push.bean;

public class PushAlarmBean {
    private String devId;
    private String msgContent;
    private String msgType;
    private long time;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

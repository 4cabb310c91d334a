package com.tuya.smart.sharedevice.bean;

/**
 * The person a share went to, as the cloud answers an added share.
 */
public class SharePersonalBean {
    private long id;
    private String userName;
    private String remarkName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}

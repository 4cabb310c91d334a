/*
 * Three strings, uid, name and mobile, with plain getters and setters and no checks; VoiceUserBean
 * has the same shape but is a distinct type.
 */
package com.tuya.smart.scene.base.bean;

/**
 * The user that a rule sends its SMS notices to.
 */
public class UserBean {
    private String uid;
    private String name;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

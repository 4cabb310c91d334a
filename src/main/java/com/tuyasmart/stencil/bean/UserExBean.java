/*
 * Plain bean with no logic: each setter stores its value as given and each getter returns it
 * unchanged, with no checks, so a field never set reads as null for the strings and the domain and
 * as 0 for the two int fields.
 */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.user.bean.Domain;

/**
 * The signed-in user's profile as the cloud returns it.
 */
public class UserExBean {
    private String username;
    private String nickname;
    private String mobile;
    private String email;
    private String headPic;
    private String timezoneId;
    /**
     * Held as a bare int, and no codes for it are defined here, so callers must agree on its
     * values among themselves.
     */
    private int tempUnit;
    private int regFrom;
    /**
     * Kept as the user library's Domain object, set and read as a whole; this class reads none of
     * its parts.
     */
    private Domain domain;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}

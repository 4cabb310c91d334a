/*
 * Serializable record of one member of one home; admin and role are separate fields, and nothing
 * in this class ties one to the other.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A member of a home as the family screens show it; role -1 custom, 0 member, 1 admin, 2 owner.
 */
public class MemberBean implements Serializable {
    private long homeId;
    private long memberId;
    private String memberName;
    private String account;
    /**
     * Kept apart from account because ILinkAccountModel.linkAccount takes the country code and the
     * account as separate arguments.
     */
    private String countryCode;
    private String headUrl;
    private String uid;
    private boolean admin;
    private int memberStatus;
    private int role;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}

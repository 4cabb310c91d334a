package com.tuya.smart.personal.base.model;

/**
 * The account's profile: nickname, phone, email, logout.
 */
public interface IPersonalInfoModel {
    String getNickName();

    String getMobile();

    String getEmail();

    void reNickName(String nickName);

    void logout();
}

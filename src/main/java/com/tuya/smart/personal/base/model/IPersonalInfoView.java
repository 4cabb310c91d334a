/*
 * Declares the personal info screen's callbacks: showing profile rows, a new nickname, a head
 * picture url and a toast message.
 */
package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The personal info screen.
 */
public interface IPersonalInfoView {
    void updateItemList(List<MenuBean> items);

    void reNickName(String nickName);

    void updateHeadPic(String url);

    void showToast(String msg);
}

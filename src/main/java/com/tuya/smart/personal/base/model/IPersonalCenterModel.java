package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal centre: the user's names, its menu and the red dot of new messages.
 */
public interface IPersonalCenterModel {
    String getNickName();

    String getUserName();

    ArrayList<MenuBean> getPersonalCenterMenuList();

    void updateRedDot();

    void onDestroy();
}

/*
 * Declares the about screen's model: building its menu rows from three flags, forcing or
 * cancelling an app update, and being destroyed.
 */
package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The rows of the about screen.
 */
public interface IAboutModel {
    List<MenuBean> getAboutMenuList(boolean isStateChanged, boolean hasBluetooth, boolean hasTuyaVersion);

    void forceUpdateApk();

    void cancelUpdateApk();

    void onDestroy();
}

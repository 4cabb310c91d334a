/*
 * Declares the settings screen's single callback, which receives the rows to show.
 */
package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings screen.
 */
public interface ISettingView {
    void updateItems(List<MenuBean> items);
}

/*
 * Declares the about screen's view, which either receives menu rows or is told to refresh them.
 */
package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The about screen.
 */
public interface IAboutView {
    void updateViewWithAdapter(List<MenuBean> menuBeans);

    void updateMenuList();
}

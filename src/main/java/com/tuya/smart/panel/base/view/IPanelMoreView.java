package com.tuya.smart.panel.base.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings ("more") of a device or group panel: the items (each one's tag is its item id),
 * the name, a loading state, and closing.
 */
public interface IPanelMoreView {
    void updateItems(List<MenuBean> items);

    void updateName(String name);

    void showLoading();

    void hideLoading();

    void finishActivity();
}

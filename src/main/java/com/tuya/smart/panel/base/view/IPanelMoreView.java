package com.tuya.smart.panel.base.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings ("more") of a device panel: the items (each one's tag is its item id) and the
 * device's name.
 */
public interface IPanelMoreView {
    void updateItems(List<MenuBean> items);

    void updateName(String name);
}

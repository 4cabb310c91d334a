package com.tuya.smart.scene.action.view;

import com.tuyasmart.stencil.bean.MenuBean;
import java.util.List;

/**
 * A list of functions (action data points or condition kinds) to pick from.
 */
public interface IFuncListView {
    void updateList(List<MenuBean> menuList);
    void showToast(String msg);
    void finishActivity();
}

/*
 * The screen that the web panel's presenter drives: it exposes the hybrid web view and the current
 * title, and lets the presenter change the title, left button, right menu, full screen and toolbar
 * colour.
 */
package com.tuya.smart.panel.webview.view;

import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

/**
 * The screen of a web (H5) device panel.
 */
public interface ISmartDeviceView {
    BrowserHybridWebView getWebView();

    String getDeviceTitle();

    void updateTitle(String title);

    void updateLeftButton(String text, boolean isShow, String action);

    void setRightMenuList(ArrayList<GWDetailMenuBean> menuList);

    void setFullScreen(boolean isFullScreen);

    void colorChange(int color);
}

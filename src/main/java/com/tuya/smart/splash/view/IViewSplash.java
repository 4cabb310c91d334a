/*
 * What the splash screen's view does: show or hide a loading state and open a titled web page.
 */
package com.tuya.smart.splash.view;

public interface IViewSplash {
    void showLoading();

    void hideLoading();

    void gotoWeb(String url, String title);
}

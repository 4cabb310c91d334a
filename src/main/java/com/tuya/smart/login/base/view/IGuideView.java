/*
 * Guide screen: loading state, network error, and opening a titled web page.
 */
package com.tuya.smart.login.base.view;


public interface IGuideView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void gotoWeb(String url, String title);
}

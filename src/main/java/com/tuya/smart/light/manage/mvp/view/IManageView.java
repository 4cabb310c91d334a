/*
 * Display states for the manage screen; ManagePresenter drives only showContent.
 */
package com.tuya.smart.light.manage.mvp.view;

import com.tuya.smart.android.mvp.view.IView;

public interface IManageView extends IView {

    void showError();

    void showContent();

    void showEmpty();
}

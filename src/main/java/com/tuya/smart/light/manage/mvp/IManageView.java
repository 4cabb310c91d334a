/*
 * Adds three display-state switches to IView. ManagePresenter calls only showContent.
 */
package com.tuya.smart.light.manage.mvp;

import com.tuya.smart.android.mvp.view.IView;

public interface IManageView extends IView {
    void showEmpty();

    void showContent();

    void showError();
}

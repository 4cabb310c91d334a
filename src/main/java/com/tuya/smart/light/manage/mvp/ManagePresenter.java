/*
 * Holds an IManageView and forwards showContent to it. There is no model and no handleMessage
 * override here, so any messages go to the BasePresenter handling.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public class ManagePresenter extends BasePresenter {

    private IManageView view;

    public ManagePresenter(Context context, IManageView view) {
        super(context);
        this.view = view;
    }

    public void showContent(){
        view.showContent();
    }
}

package com.tuya.smart.light.manage.mvp.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.light.manage.mvp.view.IManageView;

public class ManagePresenter extends BasePresenter {

    private IManageView view;

    public ManagePresenter(Context context, IManageView iManageView) {
        super(context);
        view = iManageView;
    }

    /**
     * showContent asks the view to show its content state and loads no data.
     */
    public void showContent() {
        view.showContent();
    }
}

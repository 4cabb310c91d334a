/*
 * Drives the add-child list screen: queryList shows a loading dialog and asks AddChildDevModel for
 * data. The model's result message arrives on this presenter's handler, which hides the dialog and
 * either updates the view with the model's list or shows the error text.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.wired.model.AddChildDevModel;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;
import com.tuya.smart.utils.ProgressUtil;

public class AddChildDevPresenter extends BasePresenter {
    private IAddChild.IAddChildDevModel model;
    private IAddChild.IAddChildDevView view;
    private Context context;

    public AddChildDevPresenter(Context context, IAddChild.IAddChildDevView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model posts results to this presenter's mHandler, which routes them to
        // handleMessage.
        model = new AddChildDevModel(context, mHandler);
    }

    public void queryList(int gwId) {
        ProgressUtil.showLoading(context, R.string.loading);
        model.requestData(gwId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AddChildDevModel.GET_LIST_SUCCESS:
                ProgressUtil.hideLoading();
                view.updateList(model.getList());
                break;
            case AddChildDevModel.GET_LIST_FAILED:
                ProgressUtil.hideLoading();
                // For the failure code the message object is a Result carrying the error text.
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }
}

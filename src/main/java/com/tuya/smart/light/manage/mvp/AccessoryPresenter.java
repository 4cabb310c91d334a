/*
 * Creates an AccessoryModel with the base presenter's mHandler, so model results come back as
 * Messages. handleMessage unwraps each Result and forwards the device list or the error text to
 * IAccessoryView. getDefaultDataList and refreshDataList only start the matching model request.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

public class AccessoryPresenter extends BasePresenter {

    private IAccessoryView view;

    private IAccessoryModel model;

    public AccessoryPresenter(Context context, IAccessoryView view) {
        super(context);
        this.view = view;
        // mHandler comes from BasePresenter. The model posts its result codes to it, and they
        // arrive in handleMessage below.
        model = new AccessoryModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Both failures reach view.error. Every message is still passed to the base handler
        // afterwards.
        switch (message.what) {
            case AccessoryModel.WHAT_DEFAULT_DATA_SUCCESS:
                // The cast is unchecked; the model puts the wrapper list into the Result it posts.
                Result resultLocalData = (Result) message.obj;
                view.requestDefaultListSuccess((List) resultLocalData.getObj());
                break;
            case AccessoryModel.WHAT_REFRUSH_DATA_SUCCESS:
                Result resultFromServer = (Result) message.obj;
                view.refrushDataSuccess((List) resultFromServer.getObj());
                break;
            case AccessoryModel.WHAT_DEFAULT_DATA_FAIL:
            case AccessoryModel.WHAT_REFRUSH_DATA_FAIL:
                Result result = (Result) message.obj;
                view.error(result.error);
        }
        return super.handleMessage(message);
    }

    public void getDefaultDataList() {
        model.getDefaultData();
    }

    public void refreshDataList() {
        model.refreshData();
    }
}

/*
 * Connects the accessory view to AccessoryModel. The model is given this presenter's mHandler, so
 * each load result comes back through handleMessage. There it is unpacked from the Result payload
 * into a call on the view. The public methods only start the loads and return at once.
 */
package com.tuya.smart.light.manage.mvp.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.light.manage.mvp.model.AccessoryModel;
import com.tuya.smart.light.manage.mvp.model.IAccessoryModel;
import com.tuya.smart.light.manage.mvp.view.IAccessoryView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class AccessoryPresenter extends BasePresenter {

    private IAccessoryView view;
    private IAccessoryModel model;

    public AccessoryPresenter(Context context, IAccessoryView iAccessoryView) {
        super(context);
        view = iAccessoryView;
        // Passing mHandler ties the model's messages to this presenter's handleMessage; a model
        // built with another handler would never reach the view.
        model = new AccessoryModel(context,mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // WHAT_DEFAULT_DATA_FAIL shares the refresh failure case, so the view is told through
        // error().
        switch (msg.what) {
            case AccessoryModel.WHAT_DEFAULT_DATA_SUCCESS: {
                Result result = (Result) msg.obj;
                // Unchecked cast; it matches the List<ListItemWrapper<DeviceBean>> that
                // AccessoryModel passes to resultSuccess for both success codes.
                view.requestDefaultListSuccess((List<ListItemWrapper<DeviceBean>>) result.getObj());
                break;
            }
            case AccessoryModel.WHAT_REFRUSH_DATA_SUCCESS: {
                Result result = (Result) msg.obj;
                view.refrushDataSuccess((List<ListItemWrapper<DeviceBean>>) result.getObj());
                break;
            }
            case AccessoryModel.WHAT_DEFAULT_DATA_FAIL:
            case AccessoryModel.WHAT_REFRUSH_DATA_FAIL: {
                Result result = (Result) msg.obj;
                view.error(result.error);
                break;
            }
            default:
                break;
        }
            // Every message still goes to the base handler after the switch, including codes this
            // presenter does not know.
            return super.handleMessage(msg);
    }

    public void getDefaultDataList(){
        model.getDefaultData();
    }

    public void refreshDataList(){
        model.refreshData();
    }
}

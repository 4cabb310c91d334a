/*
 * Connects the time-zone list screen to TimeZoneModel. requestTimeZone and updateTimeZone start
 * work in the model, and its results come back through mHandler. handleMessage then passes the
 * list or the new zone to the view.
 */
package com.tuya.smart.personal.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.model.TimeZoneModel;
import com.tuya.smart.utils.ToastUtil;

public class TimeZonePresenter extends BasePresenter {
    private Context context;
    private ITimeZoneInter.ITimeZoneView view;
    private ITimeZoneInter.ITimeZoneModel model;

    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView view) {
        this.context = context;
        this.view = view;
        this.model = new TimeZoneModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TimeZoneModel.GET_TIMEZONE_SUCC:
                // The view reads its data from the model after the success message, not from
                // msg.obj.
                view.updateItemList(model.getTimeZoneList());
                break;
            case TimeZoneModel.UPDATE_TIMEZONE_SUCC:
                view.updateTimeZoneSuccess(model.getTimezone());
                break;
            case TimeZoneModel.GET_TIMEZONE_FAILED:
            // Both failures show one toast, with the error text and code joined by "--".
            case TimeZoneModel.UPDATE_TIMEZONE_FAILED:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(context, result.error + "--" + result.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    public void requestTimeZone() {
        model.requestTimeZoneData();
    }

    public void updateTimeZone(String timeZone) {
        model.updateTimeZone(timeZone);
    }
}

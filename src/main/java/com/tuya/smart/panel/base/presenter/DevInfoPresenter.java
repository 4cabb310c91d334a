/*
 * Presenter for the device information screen: it reads the device id from the launching Intent,
 * asks the model for the device's details and passes the result list to the view. The model
 * reports back through mHandler with a success or failure code. It can also copy a text to the
 * system clipboard.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.model.DevInfoModel;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {
    private Context context;
    private IDevInfoModel model;
    private final IDevInfoView view;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        this.context = context;
        this.view = view;
        this.model = new DevInfoModel(context, mHandler);
    }

    public void getData() {
        // Without a device id in the Intent nothing is requested, so the view receives no data and
        // no error is shown.
        String devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devId)) {
            model.getData(devId);
        }
    }

    public void clipDevInfo(String info) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the label "Tuya" together with the text given, replacing the current
        // primary clip.
        ClipData mClipData = ClipData.newPlainText("Tuya", info);
        cm.setPrimaryClip(mClipData);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevInfoModel.FAILURE_GET_DATA:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case DevInfoModel.SUCCESS_GET_DATA:
                // The result object is cast to a raw ArrayList; its elements are whatever the
                // model put in.
                view.updateData((ArrayList) ((Result) msg.obj).getObj());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}

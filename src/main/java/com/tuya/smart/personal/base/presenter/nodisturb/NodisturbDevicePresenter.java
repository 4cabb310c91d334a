/*
 * Backs the device picker for do-not-disturb. It asks the model for the device list and hands the
 * returned list to the view. On back press it stores the chosen ids as the activity result for the
 * setting screen. The model reports through this presenter's handler, and only
 * WHAT_GET_NODISTURB_DEVICES_OK is acted on.
 */
package com.tuya.smart.personal.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.personal.base.view.INodisturbDeviceView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public class NodisturbDevicePresenter extends BasePresenter {

    /**
     * NoDisturbSettingPresenter.onActivityResult reads the selected ids back under this key.
     */
    public static final String EXTRA_SELECTEC_DEVICE = "extra_selected_device";

    private Context context;

    private INoDisturbModel model;

    private INodisturbDeviceView view;

    public NodisturbDevicePresenter(Context context, INodisturbDeviceView view) {
        this.context = context;
        this.view = view;
        model = new NodisturbModel(context, mHandler);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case NodisturbModel.WHAT_GET_NODISTURB_DEVICES_OK:
                Result result = (Result) msg.obj;
                // The payload is passed on as a raw ArrayList; its element type is not checked
                // here.
                ArrayList devNoDisturbVOS = (ArrayList) result.getObj();
                view.refreshDeviceList(devNoDisturbVOS);
                break;

        }
        return super.handleMessage(msg);
    }

    public void getNoDisturbDeviceList() {
        model.getNoDisturbDeviceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from failing if construction did not finish building the
        // model.
        if (model != null) {
            model.onDestroy();
        }
    }

    public void onBackPressed(Set<String> selectedId) {
        Intent intent = new Intent();
        // The Set is cast to Serializable, so the caller must pass a serializable implementation
        // such as HashSet, or a ClassCastException follows.
        intent.putExtra(EXTRA_SELECTEC_DEVICE, (Serializable) selectedId);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
    }
}

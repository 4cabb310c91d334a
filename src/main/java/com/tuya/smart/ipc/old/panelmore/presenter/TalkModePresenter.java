/*
 * Connects a talk-mode settings list to TalkModeModel. Each click, switch or check shows loading
 * and calls the model's single onOperate entry point with the matching OPERATE_TYPE, and the model
 * replies through mHandler. handleMessage stores a reported duplex value in the model and redraws
 * the list, shows a fail or success toast, or only redraws.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.ITalkModeModel;
import com.tuya.smart.ipc.old.panelmore.model.TalkModeModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.utils.ToastUtil;

public class TalkModePresenter extends BasePresenter {

    private ITalkModeModel model;

    private IBaseListView view;

    private Context context;

    public TalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        this.view = view;
        model = new TalkModeModel(context, mHandler, devId);
        // The list is drawn from the model's current data before any reply arrives.
        this.view.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11111:
                // duplex mode reported by the device
                view.hideLoading();
                // obj is expected to hold an Integer, which the model stores before the list is
                // rebuilt from it.
                model.updateDuplex((Integer) msg.obj);
                view.updateSettingList(model.getListShowData());
                break;
            case 3001:
                view.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;
            case 3002:
                ToastUtil.shortToast(context, R.string.success);
                view.hideLoading();
                break;
            case 3003:
                view.updateSettingList(model.getListShowData());
                break;
            default:
                break;
        }
        // Every message, handled here or not, also reaches the base presenter.
        return super.handleMessage(msg);
    }

    public void onClick(String id) {
        view.showLoading();
        // A click has no on or off state, so a fixed false is passed.
        model.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String id, boolean isChecked) {
        view.showLoading();
        model.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    public void onChecked(String id, boolean checked) {
        view.showLoading();
        model.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    /**
     * Releases the model first, then lets the base presenter clean up.
     */
    @Override
    public void onDestroy() {
        ((BaseModel)model).onDestroy();
        super.onDestroy();
    }
}

/*
 * Connects a camera talk-mode settings list to its model. The constructor builds the model around
 * the inherited mHandler and fills the list at once, and the model later posts Messages back to
 * handleMessage. Each user action shows the loading indicator and passes the tapped schema to the
 * model with a CLICK, SWITCH or CHECK operate type. The handled reply codes hide loading, refresh
 * the list or show a toast, and onDestroy releases the model before the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraTalkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraTalkModeModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraTalkModePresenter extends BasePresenter {
    private Context context;
    private IBaseListView listView;
    private ICameraTalkModeModel model;

    public CameraTalkModePresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.context = context;
        this.listView = listView;
        // The model gets mHandler, so its results arrive as Messages in handleMessage below.
        model = new CameraTalkModeModel(context, mHandler, devId);
        this.listView.updateSettingList(model.getListShowData());

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // talk mode reported by the device
            case 11111:
                listView.hideLoading();
                // msg.obj must be a boxed Integer here, because the cast unboxes it before the
                // model is updated and the list is rebuilt.
                model.updateDuplex((int)msg.obj);
                listView.updateSettingList(model.getListShowData());
                break;

            case 3003:
                listView.updateSettingList(model.getListShowData());
                break;

            // setting succeeded
            case 3002:
                ToastUtil.shortToast(context, R.string.success);
                listView.hideLoading();
                break;

            // setting failed
            case 3001:
                listView.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;

        }
        // Every message, handled or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * Clicks always send a fixed false flag, while onSwitched and onChecked forward the real
     * isChecked value.
     */
    public void onClick(String schema) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String schema, boolean isChecked) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    public void onChecked(String schema, boolean isChecked) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

/*
 * Runs the motion monitor settings list. It builds a MotionMonitorModel on this presenter's
 * handler, shows the model's list, and turns item clicks, switches and checks into model
 * operations. Each operation shows loading first. The handler hides it on the success and failure
 * codes and before opening the timer screen, while code 1678 only redraws the list.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.CameraMonitorTimerSetActivity;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.old.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.utils.ToastUtil;

public class MotionMonitorPresenter extends BasePresenter {

    private IMotionMonitorModel model;
    private IBaseListView view;
    private Context mContext;

    public MotionMonitorPresenter(Context mContext, IBaseListView view,String devId) {
        super(mContext);
        this.mContext = mContext;
        this.view = view;
        model = new MotionMonitorModel(mContext, mHandler,devId);
        this.view.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1678:
                view.updateSettingList(model.getListShowData());
                break;
            case 1679:
                ToastUtil.shortToast(mContext, R.string.success);
                view.hideLoading();
                break;
            case 1680:
                view.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 1681:
                view.hideLoading();
                // obj may carry a string for the timer screen. A null obj becomes an empty string,
                // so the intent factory never gets null here.
                String logout = msg.obj != null ? (String) msg.obj : "";
                view.gotoActivity(CameraMonitorTimerSetActivity.getCameraMonitorTimerSetActivityIntent(model.getDevId(),logout,mContext));
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Clicks pass false as the flag, while switches and checks pass the widget's state.
     */
    public void onClick(String dpId) {
        view.showLoading();
        model.onOperate(dpId, ICameraFunc.OPERATE_TYPE.CLICK,false);
    }

    public void onSwitched(String dpId, boolean isChecked) {
        view.showLoading();
        model.onOperate(dpId, ICameraFunc.OPERATE_TYPE.SWITCH,isChecked);
    }

    public void onChecked(String dpId,boolean isChecked) {
        view.showLoading();
        model.onOperate(dpId,ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    /**
     * Releases the model through BaseModel before the base presenter.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

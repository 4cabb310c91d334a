/*
 * Runs a device settings list the same way as the motion monitor list. A SoundCheckModel built on
 * this presenter's handler feeds the view, and item clicks, switches and checks become model
 * operations that show loading first. Code 1678 redraws the list, and 1679 and 1680 hide loading
 * with a success or failure toast.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.panelmore.model.SoundCheckModel;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.utils.ToastUtil;

public class SoundCheckPresenter extends BasePresenter{
    private ISoundCheckModel model;
    private IBaseListView view;
    private Context mContext;

    public SoundCheckPresenter(Context mContext, IBaseListView view,String devId) {
        super(mContext);
        this.mContext = mContext;
        this.view = view;
        model = new SoundCheckModel(mContext, mHandler,devId);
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

/*
 * Runs the sound check list screen. A SoundCheckModel built on mHandler supplies the list rows,
 * and view actions are forwarded to it as click, switch or check operations with loading shown.
 * Handler codes then refresh the list, or end the loading with a success or failure toast.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.ISoundCheckModel;
import com.tuya.smart.ipc.panelmore.model.SoundCheckModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraSoundCheckPresenter extends BasePanelMorePresenter {
    private Context context;
    private IBaseListView listView;
    private ISoundCheckModel soundCheckModel;

    /**
     * setmModel registers the model with the base presenter before the first rows are shown.
     */
    public CameraSoundCheckPresenter(Context context, IBaseListView baseView, String devId) {
        super(context);
        this.context = context;
        this.listView = baseView;
        soundCheckModel = new SoundCheckModel(context, mHandler, devId);
        setmModel(soundCheckModel);
        this.listView.updateSettingList(soundCheckModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Refreshes the rows only, so loading stays visible until code 1679 or 1680 arrives.
            case 1678:
                listView.updateSettingList(soundCheckModel.getListShowData());
                break;
            case 1679:
                ToastUtil.shortToast(context, R.string.success);
                listView.hideLoading();
                break;
            case 1680:
                listView.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * A click carries no on or off state, so false is passed as the checked value.
     */
    public void onClick(String btnCode) {
        listView.showLoading();
        soundCheckModel.onOperate(btnCode, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String btnCode, boolean isChecked) {
        listView.showLoading();
        soundCheckModel.onOperate(btnCode, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    public void onChecked(String btnCode, boolean isChecked) {
        listView.showLoading();
        soundCheckModel.onOperate(btnCode, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) soundCheckModel).onDestroy();
        super.onDestroy();
    }
}

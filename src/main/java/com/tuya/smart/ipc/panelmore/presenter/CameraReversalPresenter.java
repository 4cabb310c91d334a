/*
 * Shows the camera image-flip setting as a list and applies the user's choice through the model.
 * The constructor builds the model with the base presenter's handler, registers it with setmModel
 * and fills the view at once. In handleMessage, one message carries a string id in msg.obj that is
 * matched against the four flip modes and sent to the model, while another hides loading and
 * redraws the list. onChecked shows loading before passing a toggle to the model. onDestroy
 * releases the model before the base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.ipc.panelmore.model.CameraReversalModel;
import com.tuya.smart.ipc.panelmore.model.ICameraReversalModel;

public class CameraReversalPresenter extends BasePanelMorePresenter {

    private IBaseListView listView;
    private ICameraReversalModel reversalModel;

    public CameraReversalPresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.listView = listView;
        // The model gets mHandler so it can post results back. It must exist before setmModel and
        // getListShowData use it.
        this.reversalModel = new CameraReversalModel(context, mHandler, devId);
        setmModel(reversalModel);

        // The first list comes from whatever the model holds at construction. Message 1001 redraws
        // it later.
        this.listView.updateSettingList(reversalModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000://反转
                applyFlipMode(msg);
                break;
            case 1001: // setting list loaded
                listView.hideLoading();
                listView.updateSettingList(reversalModel.getListShowData());
                break;
        }

        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    private void applyFlipMode(Message msg) {
        CameraFlipMode flipMode = null;
        // msg.obj is expected to be a String holding a flip mode's dp value; the cast fails for
        // any other type.
        String id = (String) msg.obj;
        if (id.equals(CameraFlipMode.CLOSE.getDpValue())) {
            flipMode = CameraFlipMode.CLOSE;
        } else if (id.equals(CameraFlipMode.HORIZONTAL.getDpValue())) {
            flipMode = CameraFlipMode.HORIZONTAL;
        } else if (id.equals(CameraFlipMode.VERTICAL.getDpValue())) {
            flipMode = CameraFlipMode.VERTICAL;
        } else if (id.equals(CameraFlipMode.ROTATE180.getDpValue())) {
            flipMode = CameraFlipMode.ROTATE180;
        }
        // An id that matches none of the four modes leaves flipMode null, so nothing is sent and
        // no loading is shown. An id equal to HORIZONTAL's dp value selects HORIZONTAL and starts
        // loading.
        if (flipMode != null) {
            listView.showLoading();
            reversalModel.chooseReversalMode(flipMode);
        }
    }

    public void onChecked(String id, boolean isChecked) {
        listView.showLoading();
        reversalModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel)reversalModel).onDestroy();
        super.onDestroy();
    }
}

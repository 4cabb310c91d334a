/*
 * Drives the video layout setting. The model reports a chosen list index, and the presenter maps
 * it to a VideoLayoutMode, keeps it in currentMode and asks the model to apply it. When the device
 * reports its result, the presenter compares it with that remembered mode and opens a busy dialog
 * on a mismatch. In every case it then hides loading and rebuilds the list from the model.
 * setmModel hands the model to BasePanelMorePresenter, and onDestroy releases the model before the
 * base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraVideoLayoutModel;
import com.tuya.smart.ipc.panelmore.model.ICameraVideoLayoutModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraVideoLayoutPresenter extends BasePanelMorePresenter {

    private ICameraVideoLayoutModel model;
    private IBaseListView listView;
    private Context context;
    /**
     * Holds the last mode requested through selectLayoutMode. The 17021 branch compares the
     * device's reported value against it, so it has to be set by a selection first.
     */
    private VideoLayoutMode currentMode;

    public CameraVideoLayoutPresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.context = context;
        this.listView = listView;
        model = new CameraVideoLayoutModel(context, mHandler, devId);
        setmModel(model);
        this.listView.updateSettingList(model. getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // layout index selected
            case 17020:
                selectLayoutMode(msg);
                break;

            // layout set result
            case 17021:

                // a reported value other than the requested one means the device refused the change
                Result result = (Result) msg.obj;
                if (result != null && result.obj != null) {
                    // Example: if ZOOM was requested but the reported string equals FULL's dp
                    // value, the equals check fails and the busy dialog is shown.
                    String dpValue = (String) result.obj;
                    if(!currentMode.getDpValue().equals(dpValue)) {
                        showBusyDialog();
                    }
                }

                // Runs whether or not the values matched, so the list always shows what the model
                // now holds.
                listView.hideLoading();
                listView.updateSettingList(model.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Builds a confirm/cancel dialog from the operation-failed and device-busy string resources
     * and shows it at once.
     */
    private void showBusyDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getResources().getString(R.string.ipc_errmsg_op_failed),
                context.getResources().getString(R.string.ipc_errmsg_dev_busy)).show();
    }

    private void selectLayoutMode(Message msg) {
        // Index 0 maps to ALL, 1 to FULL and 2 to ZOOM. Any other index leaves mode null, so no
        // loading is shown and no request is sent.
        int index = (int) msg.obj;
        VideoLayoutMode mode = null;
        switch (index) {
            case 0:
                mode = VideoLayoutMode.ALL;
                break;
            case 1:
                mode = VideoLayoutMode.FULL;
                break;
            case 2:
                mode = VideoLayoutMode.ZOOM;
                break;
        }

        if (mode != null) {
            listView.showLoading();
            // Stored before the request so the result branch has a mode to compare the reported
            // value against.
            currentMode = mode;
            model.chooseVideoLayoutMode(mode);
        }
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

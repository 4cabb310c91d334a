/*
 * Presents the chime selection list. The model is built around mHandler and registered with
 * setmModel. A check action shows loading and is forwarded to the model as a CHECK operation.
 * Every reply hides loading, and the chime result also rebuilds the list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraChimeModel;

public class SelectChimePresenter extends BasePanelMorePresenter {

    private ICameraChimeModel model;
    private IBaseListView listView;
    public SelectChimePresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.listView = listView;
        model = new CameraChimeModel(context, mHandler, devId);
        setmModel(model);
        this.listView.updateSettingList(model.getListShowData());
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for any message code, not only the chime result.
        listView.hideLoading();
        switch (msg.what){
            // chime set result
            case 1203:
                // Refreshing from the model shows the chime the model now reports as selected.
                listView.updateSettingList(model.getListShowData());
                break;
        }

        return super.handleMessage(msg);
    }

    public void onChecked(String schema, boolean isChecked) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }



}

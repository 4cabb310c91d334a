/*
 * Presenter for the device-choose screen. The constructor hands the preselected device ids and the
 * device id from the intent to the model, along with this presenter's handler. getDevList asks the
 * model for data, and the answer comes back as a handler message: 1001 carries rooms and devices,
 * which are sorted and passed to the view, and 1002 carries an error for the view. onDestroy
 * releases the model before the base class.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.model.PanelDevicesChooseModel;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PanelDeviceChoosePresenter extends BasePresenter {

    private IPanelDevicesChooseView view;

    private PanelDevicesChooseModel model;

    public PanelDeviceChoosePresenter(Context context, IPanelDevicesChooseView view, Intent intent) {
        this.view = view;
        // The extra key is read exactly as "seletedDevIds"; when it is missing, null is passed on
        // to the model.
        ArrayList<String> devIds = (ArrayList<String>) intent.getSerializableExtra("seletedDevIds");
        String devId = intent.getStringExtra("devId");
        model = new PanelDevicesChooseModel(context,devId,mHandler);
        model.setSeletedDevId(devIds);
    }


    public void getDevList(){
        model.getDevList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                Result result = (Result) msg.obj;
                Map<String , Object> map = (Map<String, Object>) result.getObj();
                List roomBeans = (List) map.get("rooms");
                List<PanelDeviceBean> devs = (List<PanelDeviceBean>) map.get("devices");
                // Newest devices first
                Collections.sort(devs, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return (int) (((PanelDeviceBean) o2).getTime() - ((PanelDeviceBean) o1).getTime());
                    }
                });
                view.updateData(roomBeans,devs);
                break;
            case 1002:
                result = (Result) msg.obj;
                view.getDataFail(result.error);
                break;
        }
        // Every message, handled here or not, also goes to the base class handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}

/*
 * Connects the device-list screen to FamilyDeviceModel. Calls are forwarded to the model, and
 * results come back as Messages on the handler passed to it, which handleMessage routes to the
 * view's callbacks by WHAT_MSG code.
 */
package com.tuya.smart.familydevices.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familydevices.bean.DeviceRoomBean;
import com.tuya.smart.familydevices.model.IFamilyDeviceModel;
import com.tuya.smart.familydevices.model.impl.FamilyDeviceModel;
import com.tuya.smart.familydevices.view.IFamilyDevicesView;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyDevicePresenter extends BasePresenter {

    private IFamilyDeviceModel model;

    private IFamilyDevicesView view;

    public FamilyDevicePresenter(Context context, IFamilyDevicesView view){
        super(context);
        this.view = view;
        // The model is given this presenter's mHandler, which is how its results reach
        // handleMessage.
        model = new FamilyDeviceModel(context, mHandler);
    }

    public void loadFamilyDevices(long homeId){
        model.getFamilyDevicesList(homeId);
    }

    /**
     * Only each item's type and id are sent, and the order of the list is the order submitted to
     * the SDK.
     */
    public void saveDevicesList(List<DeviceRoomBean> list) {
        List<DeviceAndGroupInHomeBean> deviceOfHomeBeans = new ArrayList<>();
        for (DeviceRoomBean item : list) {
            DeviceAndGroupInHomeBean deviceOfHomeBean = new DeviceAndGroupInHomeBean();
            deviceOfHomeBean.setBizType(item.getType());
            deviceOfHomeBean.setBizId(item.getId());
            deviceOfHomeBeans.add(deviceOfHomeBean);
        }
        model.sortFamilyDevices(deviceOfHomeBeans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IFamilyDeviceModel.WHAT_MSG_GET_DEVICES_SUCCESS:
                // The payload is the DeviceRoomBean list built by the model, wrapped in a Result.
                Result result = (Result) msg.obj;
                view.getFamilyDevices((List<DeviceRoomBean>) result.obj);
                break;
            case IFamilyDeviceModel.WHAT_MSG_GET_DEVICES_FAIL:
                view.getFamilyDevicesFail();
                break;
            case IFamilyDeviceModel.WHAT_MSG_DEVICES_SORT_SUCCESS:
                view.updateFamilyDevicesListSuccess();
                break;
            case IFamilyDeviceModel.WHAT_MSG_DEVICES_SORT_FAIL:
                // A sort failure carries the SDK error code and message to the view, while a load
                // failure passes nothing.
                Result resultSortFail = (Result) msg.obj;
                view.updateFamilyDevicesListFail(resultSortFail.errorCode, resultSortFail.error);
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed to the base presenter.
        return super.handleMessage(msg);
    }

}

/*
 * Presenter of the scan screen. It forwards GPRS and NB bind requests to DeviceScanModel and turns
 * the model's handler messages into view updates. It registers on the SDK event bus in its
 * constructor and unregisters in onDestroy. While registered it receives scanned uuids to show and
 * confirm, and panel-close events that finish the host activity. NB binding reads the current home
 * id from the family micro service at call time.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.gprs.model.DeviceScanModel;
import com.tuya.smart.deviceconfig.gprs.model.IDeviceScanModel;
import com.tuya.smart.deviceconfig.gprs.view.IDeviceScanView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.ScanGpsConfigEvent;

import unnamed.PanelCloseEvent;
import unnamed.ScanGpsConfigEventModel;

public class DeviceScanPresenter extends BasePresenter implements PageCloseEvent, ScanGpsConfigEvent {
    private IDeviceScanModel model;
    private Context context;
    private IDeviceScanView view;

    public DeviceScanPresenter(Context context, IDeviceScanView view) {
        super(context);
        this.view = view;
        this.context = context;
        // The model gets this presenter's mHandler, so its request callbacks come back as messages
        // to handleMessage.
        model = new DeviceScanModel(context, mHandler);
        // Registration starts in the constructor, and onDestroy must run to remove it again.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        model.onDestroy();
    }

    public void deviceGprsBind(String name, String uuid) {
        model.deviceGprsBind(name, uuid);
    }

    public void deviceNbBind(String deviceUuid) {
        // The home id is read on every call, so a bind uses whichever home is current at that
        // moment.
        long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        model.deviceNbBind(homeId, deviceUuid);
    }

    /**
     * These codes are public so that DeviceScanModel can tag its messages with them. The values
     * must match between the two classes.
     */
    public static final int MSG_DEVICE_GPRS_BIND_FAIL = 103;
    public static final int MSG_DEVICE_GPRS_BIND_SUCC = 104;
    public static final int MSG_DEVICE_NB_BIND_FAIL = 105;
    public static final int MSG_DEVICE_NB_BIND_SUCC = 106;

    @Override
    public boolean handleMessage(Message msg) {
        // Both failure codes show the error in a toast and hide the loading view. Both success
        // codes hide the loading view and then open the success page with the device id. Unknown
        // codes go to the base class, and the four known codes return true.
        switch (msg.what) {
            case MSG_DEVICE_GPRS_BIND_FAIL:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(context, result.getError());
                view.hideLoading();
                break;
            case MSG_DEVICE_GPRS_BIND_SUCC:
                CommonDeviceBean commonDeviceBean = (CommonDeviceBean) msg.obj;
                view.hideLoading();
                view.gotoSucc(commonDeviceBean.getDevId());
                break;
            case MSG_DEVICE_NB_BIND_FAIL:
                Result nbResult = (Result) msg.obj;
                ToastUtil.shortToast(context, nbResult.getError());
                view.hideLoading();
                break;
            case MSG_DEVICE_NB_BIND_SUCC:
                DeviceBean deviceBean = (DeviceBean) msg.obj;
                view.hideLoading();
                view.gotoSucc(deviceBean.getDevId());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    /**
     * Finishes the host activity, which requires context to be an Activity.
     */
    @Override
    public void onEvent(PanelCloseEvent panelCloseEvent) {
        ((Activity) context).finish();
    }

    @Override
    public void onEvent(ScanGpsConfigEventModel configEvent) {
        // The uuid is set on the view before the confirm update runs.
        view.updateUUid(configEvent.getUuid());
        view.updateConfirm();
    }

}

/*
 * Sends the two network bind requests of the scan flow and reports each result to the presenter's
 * handler as a message. deviceGprsBind binds a device by name and uuid through DeviceBindBusiness.
 * deviceNbBind binds a uuid into a home through ConfigBusiness. Both requests send the time zone
 * from CommonUtil. Failures carry the BusinessResponse and successes carry the returned device
 * bean, tagged with the MSG_ codes that DeviceScanPresenter.handleMessage switches on. onDestroy
 * releases both business objects.
 */
package com.tuya.smart.deviceconfig.gprs.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.gprs.presenter.DeviceScanPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

import unnamed.DeviceBindBusiness;
import unnamed.MessageFactory;

public class DeviceScanModel extends BaseModel implements IDeviceScanModel {
    /**
     * Each business object is created once per model and reused for every request it sends.
     */
    private DeviceBindBusiness deviceBusiness = new DeviceBindBusiness();
    private ConfigBusiness configBusiness = new ConfigBusiness();

    public DeviceScanModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void deviceGprsBind(String name, String uuid) {
        // The result arrives later in the listener. It is not acted on here but posted through
        // mHandler, so the presenter handles it in handleMessage.
        deviceBusiness.bindDevice(name, uuid, CommonUtil.getTimeZone(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean deviceBean, String errorMsg) {
                handleGprsBindFailure(businessResponse, deviceBean, errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean deviceBean, String errorMsg) {
                handleGprsBindSuccess(businessResponse, deviceBean, errorMsg);
            }

            public void handleGprsBindFailure(BusinessResponse businessResponse, CommonDeviceBean deviceBean, String errorMsg) {
                // The presenter reads this object as a Result, shows its error in a toast and
                // hides the loading view.
                mHandler.sendMessage(MessageFactory.createMessage(DeviceScanPresenter.MSG_DEVICE_GPRS_BIND_FAIL, businessResponse));
            }

            public void handleGprsBindSuccess(BusinessResponse businessResponse, CommonDeviceBean deviceBean, String errorMsg) {
                // The presenter reads getDevId from this bean to open the success page.
                mHandler.sendMessage(MessageFactory.createMessage(DeviceScanPresenter.MSG_DEVICE_GPRS_BIND_SUCC, deviceBean));
            }
        });
    }

    @Override
    public void deviceNbBind(long homeId, String deviceUuid) {
        // One ConfigBusiness is kept for all calls. onDestroy releases it together with
        // deviceBusiness.
        // Sends the uuid, the home id and the time zone from CommonUtil.
        configBusiness.startNBConfig(deviceUuid, homeId, CommonUtil.getTimeZone(), new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceBean deviceBean, String errorMsg) {
                handleNbBindFailure(businessResponse, deviceBean, errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceBean deviceBean, String errorMsg) {
                handleNbBindSuccess(businessResponse, deviceBean, errorMsg);
            }

            public void handleNbBindFailure(BusinessResponse businessResponse, DeviceBean deviceBean, String errorMsg) {
                // This mirrors the GPRS failure path but uses the NB message code, so the
                // presenter can tell the two bind kinds apart.
                mHandler.sendMessage(MessageFactory.createMessage(DeviceScanPresenter.MSG_DEVICE_NB_BIND_FAIL, businessResponse));
            }

            public void handleNbBindSuccess(BusinessResponse businessResponse, DeviceBean deviceBean, String errorMsg) {
                // The success message carries the SDK DeviceBean, not a CommonDeviceBean, and the
                // presenter casts it to match.
                mHandler.sendMessage(MessageFactory.createMessage(DeviceScanPresenter.MSG_DEVICE_NB_BIND_SUCC, deviceBean));
            }
        });
    }


    @Override
    public void onDestroy() {
        // Called from DeviceScanPresenter.onDestroy after the presenter unregisters from the event
        // bus.
        deviceBusiness.onDestroy();
        configBusiness.onDestroy();
    }


}

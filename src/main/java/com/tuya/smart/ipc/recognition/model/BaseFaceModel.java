/*
 * Base for face models bound to one camera device. It looks up the DeviceBean by id, registers on
 * the SDK event bus and opens an MQTT camera manager for that device. Device events arrive in
 * onEventMainThread: removal opens the home route, an update refreshes the bean and posts 2070,
 * and network status is forwarded with code 2095. onDestroy undoes the registration and releases
 * the manager, and it clears deviceBean.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.MessageFactory;

public class BaseFaceModel extends BaseModel implements CameraNotifyEvent {
    protected ITuyaMqttCameraDeviceManager cameraManager;
    protected DeviceBean deviceBean;

    public BaseFaceModel(Context context,String devId, SafeHandler handler) {
        super(context, handler);
        deviceBean =  TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no known device, the camera screens are finished and construction stops early.
        // Nothing is registered on the event bus and cameraManager stays null, which the null
        // check in onDestroy allows for.
        if (deviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        TuyaSmartSdk.getEventBus().register(this);
        // A failure creating the manager is only printed, which leaves cameraManager null.
        try {
            cameraManager = new MqttIPCCameraDeviceManager(devId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新deviceBean对象
     */
    protected void refreshDeviceBean() {
        // Re-reads the bean by its current id. If the lookup returns null, the bean becomes null,
        // later refreshes do nothing, and getUUID and getProductId return null.
        if (deviceBean != null) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
        }
    }

    public String getUUID(){
        if(deviceBean != null)
            return deviceBean.getUuid();
        else
            return null;
    }

    public String getProductId(){
        if(deviceBean != null)
            return deviceBean.getProductId();
        else
            return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel messageEvent) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == messageEvent.getAction()) {
            // Device removal opens the home route with a dialog request that carries the unbinding
            // message text.
            UrlBuilder gotoHome = new UrlBuilder(mContext, "home");
            gotoHome.putString("event_type", "show_dialog");
            gotoHome.putString("dialog_id", "devRemove");
            gotoHome.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
            UrlRouter.execute(gotoHome);
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == messageEvent.getAction()) {
            refreshDeviceBean();
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == messageEvent.getAction()) {
            mHandler.sendMessage(MessageFactory.createMessage(2095, messageEvent.getObj()));
        }
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        if(cameraManager != null) {
            cameraManager.onDestroy();
        }
        deviceBean = null;
    }
}

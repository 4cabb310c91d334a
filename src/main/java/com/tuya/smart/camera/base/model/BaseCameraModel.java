package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Base of the models of one camera: its device bean, a P2P session of the device's P2P type
 * (skill "p2pType", 4 when not given), its features as data points (deviceControl), its firmware
 * offers, and the camera events of the event bus. front is true between onResume and onPause.
 */
public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent {
    private final String devId;
    protected DeviceBean device;
    protected ICameraP2P cameraP2P;
    protected ITuyaMqttCameraDeviceManager deviceControl;
    protected IIPCOTAManager firmwareBusiness;
    protected ICameraP2P.PLAYMODE playMode = ICameraP2P.PLAYMODE.LIVE;
    protected int sdkProvider;
    protected boolean front;
    /** While the camera's firmware upgrade runs, its upgrade events are acted on. */
    protected boolean firmwareUpgrading;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.devId = devId;
        device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null) {
            sdkProvider = skill("sdk_provider", 2);
            cameraP2P = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(skill("p2pType", 4));
            deviceControl = new MqttIPCCameraDeviceManager(devId, this);
            firmwareBusiness = new IIPCOTAManager(devId, this);
        }
        TuyaSdk.getEventBus().register(this);
    }

    private int skill(String key, int fallback) {
        Object v = device.getSkills() == null ? null : device.getSkills().get(key);
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    public String getDevId() {
        return devId;
    }

    public String getDeviceName() {
        return device == null ? "" : device.getName();
    }

    public String getProductId() {
        return device == null ? null : device.getProductId();
    }

    /** Online as the cloud has it now. */
    public boolean inOnline() {
        DeviceBean now = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return now != null && Boolean.TRUE.equals(now.getIsOnline());
    }

    public boolean isShare() {
        return device != null && Boolean.TRUE.equals(device.getIsShare());
    }

    public int getSdkProvider() {
        return sdkProvider;
    }

    public boolean isConnect() {
        return cameraP2P != null && cameraP2P.isConnecting();
    }

    public boolean isInitCamera() {
        return cameraP2P != null;
    }

    public void onResume() {
        front = true;
    }

    public void onPause() {
        front = false;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (deviceControl != null) deviceControl.onDestroy();
        super.onDestroy();
    }
}

/*
 * Abstract model shared by the cloud-playback screens: it looks up the device by id, picks a cloud
 * player for it and creates the business object used for server queries. The constructor sets
 * sdkProvider from the device skills and, for the half-fisheye UI, loads a player class by name.
 * Subclasses then work through cloudCamera, deviceBean and business. As the P2P camera listener it
 * posts each decoded frame's flag to the handler, and onDestroy drops the device and destroys the
 * business object.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

import unnamed.MessageFactory;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener {

    /**
     * Provider code read from the device skills; a value of 2 combined with the half-fisheye UI
     * name is replaced by 4.
     */
    protected int sdkProvider;
    protected ITYCloudCamera cloudCamera;
    protected DeviceBean deviceBean;
    protected CameraCloudBusiness business;
    /**
     * CameraCloudModel sets this in onResume and clears it in onPause, and skips its server
     * requests while it is false.
     */
    protected boolean resumed;

    public BaseCloudModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no cached device the camera screen is closed and the constructor returns early, so
        // cloudCamera and business stay null. Methods that use cloudCamera check it for null
        // first.
        if (deviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        sdkProvider = CameraConstant.getsdkProvider(deviceBean.getSkills());
        //判断是fisheye的还是普通的
        if (sdkProvider == 2) {
            if (!TextUtils.isEmpty(deviceBean.getUiName()) && "singleHalfFisheyeCamera".equals(deviceBean.getUiName())) {
                sdkProvider = 4;
                // The player class is loaded and built by reflection. Any exception in the lookup,
                // the construction or the cast falls back to the plain TYCloudCamera.
                try {
                    Class clazz = Class.forName("com.tuya.smart.ipc.fisheye.sdk.EapilCloudPlayer");
                    Constructor constructor = clazz.getConstructor();
                    cloudCamera = (ITYCloudCamera) constructor.newInstance();
                } catch (Exception e) {
                    cloudCamera = new TYCloudCamera();
                }
            } else {
                cloudCamera = new TYCloudCamera();
            }
        } else {
            cloudCamera = new TYCloudCamera();
        }
        initBusiness();
    }

    public String getDevId() {
        if (deviceBean != null) {
            return deviceBean.getDevId();
        }
        return null;
    }

    public String getUUID() {
        if (deviceBean != null) {
            String uuid;
            // For a device under an NVR or DVR gateway, the uuid is read from the gateway device,
            // whose id is held in meshId.
            if (isNvrOrDvr(deviceBean)) {
                String nvrId = deviceBean.getMeshId();
                uuid = TuyaHomeSdk.getDataInstance().getDeviceBean(nvrId).getUuid();
            } else {
                uuid = deviceBean.getUuid();
            }
            return uuid;
        }
        return null;
    }

    private void initBusiness() {
        business = new CameraCloudBusiness();
    }

    /**
     * True only when the device has a meshId, a cached device exists under that id, and that
     * device's product category is exactly nvr or dvr.
     */
    private boolean isNvrOrDvr(DeviceBean deviceBean) {
        boolean isNvrOrDvr = false;

        String meshId = deviceBean.getMeshId();
        if (meshId == null) return isNvrOrDvr;

        String gatewayId = deviceBean.getMeshId();

        DeviceBean gatewayDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gatewayId);
        if (gatewayDeviceBean == null) {
            return isNvrOrDvr;
        }
        String category = gatewayDeviceBean.getProductBean().getCategory();
        if (category.equals("nvr") || category.equals("dvr")) {
            isNvrOrDvr = true;
        }

        return isNvrOrDvr;
    }

    @Override
    public void receiveFrameDataForMediaCodec(int sessionId, byte[] buffer, int length, int maxLength, byte[] avFrameInfo, boolean key, int type) {
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer buffer1, ByteBuffer buffer2, ByteBuffer buffer3, int width, int height,
                                      int sersorFrame, int frameTime, long frameFlag, long stamp, long displayBase, Object camera) {
        // Every YUV frame posts message 2080, passing 0 and the frame's frameFlag.
        mHandler.sendMessage(MessageFactory.createMessage(2080, 0, frameFlag));
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int resultId) {
    }

    @Override
    public void onDestroy() {
        // Clearing deviceBean makes getDevId and getUUID return null from here on. business is
        // destroyed only if the constructor got far enough to create it.
        deviceBean = null;

        if (business != null) {
            business.onDestroy();
        }
    }

}

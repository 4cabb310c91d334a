/*
 * Holds one grid cell's camera state. setDeviceBean builds the cell's P2P session, using the
 * skill's p2pType, and its MQTT control manager. Until that happens, the session and control
 * methods do nothing or return false. startPreview chains create, connect and preview through Step
 * callbacks, then reports the outcome as an NVR_PREVIEW event tagged with the cell's identity
 * hash. The preview and recording flags decide which stop calls deinit and resetOperation make.
 * Sorting uses display order, then channel id.
 */
package com.tuya.smart.ipc.camera.multipanel.bean;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One cell of the multi-camera grid: a camera (none for an empty cell) with its own P2P session and data
 * points, whether it has the focus, its sound, recording and preview. Cells sort by display order, then
 * by their place in the home.
 */
public class MutilCamera implements Comparable<MutilCamera> {
    private DeviceBean deviceBean;
    private int channelId;
    private int desplayOrder;
    private boolean focused;
    /**
     * Starts at 1, the same value resetOperation passes to setMute; that call leaves this field
     * unchanged.
     */
    private int muteValue = 1;
    private boolean recording;
    private boolean preview;
    /**
     * Default session type, kept when the device's skills hold no numeric p2pType.
     */
    private int p2pType = 4;
    private ICameraP2P cameraP2P;
    private ITuyaMqttCameraDeviceManager deviceControl;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    /**
     * A null bean is stored but builds nothing, so getDevId then returns null.
     */
    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        if (deviceBean == null) return;
        // Skills may be absent, and only a Number value counts: an Integer 2 or a Double 2.0 both
        // give type 2, while a string keeps the current type.
        Object type = deviceBean.getSkills() == null ? null : deviceBean.getSkills().get("p2pType");
        if (type instanceof Number) p2pType = ((Number) type).intValue();
        cameraP2P = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(p2pType);
        deviceControl = new MqttIPCCameraDeviceManager(deviceBean.getDevId(), this);
    }

    public String getDevId() {
        return deviceBean == null ? null : deviceBean.getDevId();
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setDesplayOrder(int desplayOrder) {
        this.desplayOrder = desplayOrder;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public int getMuteValue() {
        return muteValue;
    }

    public void setMuteValue(int muteValue) {
        this.muteValue = muteValue;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isPreview() {
        return preview;
    }

    public ICameraP2P getCameraP2P() {
        return cameraP2P;
    }

    /** Creates the camera's session, connects and previews it; the result goes out as an NVR_PREVIEW event. */
    public void startPreview() {
        // No session, or a preview already running, means nothing to start; preview turns true
        // only after the last step succeeds.
        if (cameraP2P == null || preview) return;
        String devId = getDevId();
        // All three steps share this callback: whichever step fails sends one fail event with its
        // error code as text. onSuccess stays empty because each Step handles success itself.
        OperationDelegateCallBack failed = new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                CameraEventSender.sendFailEvent(devId, CameraNotifyModel.ACTION.NVR_PREVIEW, CameraNotifyModel.SUB_ACTION.START,
                        String.valueOf(errCode), "", System.identityHashCode(MutilCamera.this));
            }
        };
        // Each Step runs the next call only on the previous call's onSuccess: createDevice, then
        // connect, then startPreview, then the flag and the success event. A failure at any step
        // ends the chain there.
        cameraP2P.createDevice(new Step(failed, () -> cameraP2P.connect(new Step(failed, () -> cameraP2P.startPreview(new Step(failed, () -> {
            preview = true;
            CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.NVR_PREVIEW, CameraNotifyModel.SUB_ACTION.START,
                    System.identityHashCode(MutilCamera.this));
        }))))), p2pType, devId, null, null, null, null);
    }

    /** Stops the recording and the talk of the camera, and mutes it (it lost the focus). */
    public void resetOperation() {
        if (cameraP2P == null) return;
        // The local MP4 is stopped only when this cell's flag says it records; the flag is cleared
        // either way.
        if (recording) cameraP2P.stopRecordLocalMp4(null);
        recording = false;
        if (cameraP2P.isTalking()) cameraP2P.stopAudioTalk(null);
        // Muting runs in LIVE mode even when the camera was not previewing.
        cameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE, 1, null);
    }

    /** Stops the camera's preview (its page is left). */
    public void deinit() {
        if (cameraP2P != null && preview) cameraP2P.stopPreview(null);
        // Cleared even without a session, so a later startPreview is not blocked by a stale flag.
        preview = false;
    }

    public void disconnect(OperationDelegateCallBack callBack) {
        if (cameraP2P != null) cameraP2P.disconnect(callBack);
    }

    public void destroyCamera() {
        if (deviceControl != null) deviceControl.onDestroy();
    }

    /** The grid no longer shows this camera's frames. */
    public void removeOnP2PCameraListener() {
        if (cameraP2P != null) cameraP2P.generateCameraView(null);
    }

    /**
     * False while no manager exists; startPtz and stopPtz check this first, and the focus methods
     * do the same with isSupportFocus.
     */
    public boolean isSupportPTZ() {
        return deviceControl != null && deviceControl.isSupportPTZ();
    }

    public boolean isSupportFocus() {
        return deviceControl != null && deviceControl.isSupportCameraFocus();
    }

    public void startPtz(PTZDirection direction) {
        if (isSupportPTZ()) deviceControl.startPtz(direction);
    }

    public void stopPtz() {
        if (isSupportPTZ()) deviceControl.stopPtz();
    }

    public void setFocus(CameraFocus focus) {
        if (isSupportFocus()) deviceControl.setCameraFocus(focus);
    }

    public void stopFocus() {
        if (isSupportFocus()) deviceControl.stopCameraFocus();
    }

    @Override
    public int compareTo(MutilCamera other) {
        // Lower display order comes first, and a tie falls back to channel id, so (2, 5) sorts
        // after (2, 3) and (1, 9) before (2, 0). Integer.compare avoids the overflow that
        // subtraction could hit.
        return desplayOrder != other.desplayOrder ? Integer.compare(desplayOrder, other.desplayOrder) : Integer.compare(channelId, other.channelId);
    }

    /** A step of the start: on success the next step runs, a failure goes to the given callback. */
    private static class Step implements OperationDelegateCallBack {
        private final OperationDelegateCallBack failed;
        private final Runnable next;

        Step(OperationDelegateCallBack failed, Runnable next) {
            this.failed = failed;
            this.next = next;
        }

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            // The ids and data of the success are dropped.
            next.run();
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            failed.onFailure(sessionId, requestId, errCode);
        }
    }
}

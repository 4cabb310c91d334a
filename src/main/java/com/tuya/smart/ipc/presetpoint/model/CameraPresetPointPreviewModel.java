/*
 * Camera model behind a preset-point preview. It fetches the camera's connection details, creates
 * and connects a peer-to-peer session, and starts and stops live preview. It also forwards PTZ,
 * focus, sleep and preset commands to deviceControl. The connection steps depend on each other:
 * requestCameraInfo fills the p2p fields and posts 2053, createDevice reads those fields and posts
 * 2099, connect posts 2033, and startPlay posts 2041. Each of these posts 0 on success and 1 on
 * failure. Results and filtered camera notify events reach the caller only as messages on the
 * shared handler.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;

import java.util.List;

import unnamed.MessageFactory;

/**
 * mqtt、p2p 连接操作、CMD操作
 */
public class CameraPresetPointPreviewModel extends BaseCameraModel implements CameraNotifyEvent, CameraPresetPointPreviewContract.ICameraPresetPointPreviewModel {
    /**
     * Filled by handleCameraInfo and cleared by disconnect and onDestroy. createDevice and connect
     * read it.
     */
    private String p2pId = null;
    private String p2pInitAuth = null;
    private String p2pKey = null;                            //连接秘钥
    private String uid = null;                            //用户id
    private String ices = null;                           //穿透
    private String cameraId = null;
    private String localKey;
    /**
     * Created on each requestCameraInfo call and passed on to createDevice and connect, so those
     * calls share one trace id.
     */
    private String clientTraceId;
    private String password;
    /**
     * Stays -1 until camera info arrives; createDevice branches on it.
     */
    private int p2pType = -1;
    private CameraBusiness cameraBusiness;


    public CameraPresetPointPreviewModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        cameraBusiness = new CameraBusiness();
    }


    @Override
    public boolean isConnect() {
        return cameraP2P.isConnecting();
    }

    @Override
    public boolean isInitCamera() {
        // True once cameraP2P exists; this does not mean a connection is up.
        return cameraP2P != null;
    }

    @Override
    public boolean isSupportPTZ() {
        return deviceControl.isSupportPTZ();
    }

    /**
     * @return 0 for all directions, 1 for left/right only, 2 for up/down only, -1 for none
     */
    @Override
    public int supportPtzDirection() {
        List<String> list = deviceControl.getPtzDirection();
        // A pair counts only when both of its directions are listed, so a device listing only LEFT
        // and UP gets -1.
        boolean isSupportUpDown = list.contains(PTZDirection.UP.getDpValue()) && list.contains(PTZDirection.DOWN.getDpValue());
        boolean isSupportLeftRight = list.contains(PTZDirection.LEFT.getDpValue()) && list.contains(PTZDirection.RIGHT.getDpValue());
        if (isSupportUpDown && isSupportLeftRight) {
            return 0;
        } else if (isSupportLeftRight) {
            return 1;
        } else if (isSupportUpDown) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public void enableDeviceSleep(boolean enabled) {
        deviceControl.enableSleep(enabled);
    }

    @Override
    public void startPtz(PTZDirection ptzEnmuValue) {
        deviceControl.startPtz(ptzEnmuValue);
    }

    @Override
    public void stopPtz() {
        deviceControl.stopPtz();
    }

    @Override
    public void rotatePoint(String point) {
        // Without preset-action support nothing is sent and no message is posted.
        if (deviceControl.isSupportPresetAction()) {
            deviceControl.setPresetAction(point);
        }
    }


    @Override
    public void generateMonitor(Object o) {
        cameraP2P.generateCameraView(o);
    }

    @Override
    public void requestCameraInfo() {
        // Does nothing once onDestroy has cleared cameraBusiness. The trace id is created and its
        // start is logged before the request. Both outcomes post 2053: failure directly with 1,
        // and success through handleCameraInfo.
        if(cameraBusiness!=null){
            clientTraceId = StateServiceUtil.getClientTraceId(device.getDevId());
            StateServiceUtil.sendFullLinkStartLog(device.getDevId(), clientTraceId);
            cameraBusiness.requestCameraInfo(device.getDevId(), clientTraceId, new Business.ResultListener<CameraInfoBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String errorMsg) {
                    onCameraInfoFailure(businessResponse, cameraInfoBean, errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                    onCameraInfoSuccess(businessResponse, cameraInfoBean, s);
                }

                public void onCameraInfoFailure(BusinessResponse busiResp, CameraInfoBean bean, String errorMsg) {
                    mHandler.sendMessage(MessageFactory.createMessage(2053, 1));
                }

                public void onCameraInfoSuccess(BusinessResponse busiResp, CameraInfoBean bean, String errorMsg) {
                    // A reply that arrives after device is cleared is dropped with no message.
                    if (device == null) {
                        return;
                    }

                    handleCameraInfo(bean);
                }
            });
        }
    }

    private void handleCameraInfo(CameraInfoBean bean) {
        // Success needs both a bean and its p2p config. Otherwise 2053 is posted with 1, the same
        // as a network failure.
        if(bean!=null && bean.getP2pConfig()!=null){
            if (bean.getP2pId() != null) {
                // Only the first entry of a comma-separated id list is kept; for example, "a,b"
                // keeps "a".
                p2pId = bean.getP2pId().split(",")[0];
            }
            cameraId = bean.getId();
            p2pType = bean.getP2pSpecifiedType();
            // With no signed-in user, uid keeps its previous value, which starts as null.
            if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
            }
            p2pInitAuth = bean.getP2pConfig().getInitStr();
            p2pKey = bean.getP2pConfig().getP2pKey();
            if (bean.getP2pConfig().getIces() != null) {
                ices = bean.getP2pConfig().getIces().toString();
            }
            // createDevice receives the init string followed by a colon and the p2p key; the bare
            // init string is not kept.
            p2pInitAuth = p2pInitAuth + ":" + p2pKey;
            localKey = device.getLocalKey();
            password = bean.getPassword();
            mHandler.sendMessage(MessageFactory.createMessage(2053, 0));
        }else{
            mHandler.sendMessage(MessageFactory.createMessage(2053, 1));
        }

    }



    @Override
    public void createDevice() {
        // When sdkProvider is 3, p2pId and p2pInitAuth are used whatever p2pType is. Otherwise only p2pType 2
        // or 4 creates a device; any other type sends no 2099 reply at all.
        if (3 == sdkProvider) {
            // Every branch needs cameraP2P; when it is null, nothing is created and no message is
            // posted.
            if (cameraP2P != null) {
                cameraP2P.createDevice(new OperationDelegateCallBack() {

                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 1));
                    }
                }, p2pType, getDevId(), p2pId, p2pInitAuth, uid, clientTraceId);
            }

        } else if (2 == p2pType) {
            // Type 2 also requires a non-empty p2pId and auth string, and returns silently without
            // them.
            if (!TextUtils.isEmpty(p2pId) && !TextUtils.isEmpty(p2pInitAuth)) {
                if (cameraP2P != null) {
                    cameraP2P.createDevice(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            mHandler.sendMessage(MessageFactory.createMessage(2099, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            mHandler.sendMessage(MessageFactory.createMessage(2099, 1));
                        }
                    }, p2pType, getDevId(), p2pId, p2pInitAuth, uid, clientTraceId);
                }
            }


        } else if(4 == p2pType){

            if (cameraP2P != null) {
                // Type 4 passes cameraId where the other branches pass p2pId.
                cameraP2P.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 1));
                    }
                }, p2pType, getDevId(), cameraId, p2pInitAuth, uid, clientTraceId);
            }
        }
    }

    @Override
    public void connect() {
        // Nothing happens when cameraP2P is null. Failure posts 2033 with the error code attached.
        // Both outcomes log a connect event tagged with this instance's identity hash, the value
        // the PTZ and preset filters in onEventMainThread compare against.
        if (cameraP2P != null) {
            cameraP2P.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPresetPointPreviewModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errorCode) {
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 1, errorCode));
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, String.valueOf(errorCode), "", System.identityHashCode(CameraPresetPointPreviewModel.this));
                }
            }, p2pId, password, localKey, ices, device.getPv(), clientTraceId);

        }

    }

    @Override
    public void startPlay() {
        cameraP2P.startPreview(4, new OperationDelegateCallBack() {

            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageFactory.createMessage(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPresetPointPreviewModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int error) {
                // A session id of -1 also tears the session down through disconnect. disconnect
                // clears p2pId, so a later connect passes a null id until requestCameraInfo runs
                // again.
                if (-1 == sessionId) {
                    disconnect();
                }
                mHandler.sendMessage(MessageFactory.createMessage(2041, 1));
                // The failure event carries a fixed code string rather than the callback's error
                // value.
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(CameraPresetPointPreviewModel.this));
            }
        });
    }

    @Override
    public void stopPlay() {
        // No callback is given, so stopping the preview posts no message.
        cameraP2P.stopPreview(null);
    }


    @Override
    public void disconnect() {
        // p2pId is cleared only when cameraP2P exists.
        if (cameraP2P != null) {
            cameraP2P.disconnect(null);
            p2pId = null;
        }
    }

    @Override
    public boolean isSupportFocus() {
        return deviceControl.isSupportCameraFocus();
    }

    @Override
    public void setFocus(CameraFocus focus) {
        deviceControl.setCameraFocus(focus);
    }

    @Override
    public boolean isSupportStopFocus() {
        return deviceControl.isSupportStopFocus();
    }

    @Override
    public void stopFocus() {
        deviceControl.stopCameraFocus();
    }


    @Override
    public void setPresetSet(String set) {
        deviceControl.setPresetSet(set);
    }

    @Override
    public boolean isDeviceSleep() {
        return deviceControl.isSleepOpen();
    }

    @Override
    public void onDestroy() {
        // Clears the connection details and the business helper, so later requestCameraInfo calls
        // do nothing. It then tears down the camera instance held by the factory.
        super.onDestroy();
        p2pId = null;
        p2pInitAuth = null;
        if(cameraBusiness!=null){
            cameraBusiness.onDestroy();
            cameraBusiness = null;
        }
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // The parent sees every event first, before the front and hash filters below.
        super.onEventMainThread(notifyModel);

        // Events are handled only while front is true. PRESET_SET and PTZ must also carry this
        // instance's hash; SESSION and SLEEP are taken from any sender.
        switch (notifyModel.getAction()) {
            case PRESET_SET:
                if (front && notifyModel.getHashCode() == System.identityHashCode(this)) {
                    handlePresetSetEvent(notifyModel);
                }
                break;
            case SESSION:
                if (front) {
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 1, notifyModel.getErrorMsg()));
                }
                break;

            case PTZ:
                if (front && notifyModel.getHashCode() == System.identityHashCode(this)) {
                    handlePtzEvent(notifyModel);
                }
                break;
            case SLEEP:
                if (front) {
                    handleSleepEvent(notifyModel);
                }
                break;
        }
    }

    private void handleSleepEvent(CameraNotifyModel notifyModel) {
        switch (notifyModel.getStatus()) {
            case 1:
                // Status 1 reports the current deviceControl.isSleepOpen value, status 2 reports the error,
                // and other statuses are ignored.
                resultSuccess(2082, deviceControl.isSleepOpen());
                break;
            case 2:
                resultError(2082, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 posts 7201 with 0 and the event object, and status 2 posts 7201 with 1 and the
     * error text. Other statuses are ignored.
     */
    private void handlePresetSetEvent(CameraNotifyModel notifyModel) {
        switch (notifyModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageFactory.createMessage(7201, 0, notifyModel.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessage(7201, 1, notifyModel.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same pattern as handlePresetSetEvent under 7200. The hash is checked again here,
     * so any caller gets the same filter.
     */
    private void handlePtzEvent(final CameraNotifyModel notifyModel) {
        if (notifyModel.getHashCode() != System.identityHashCode(this)) return;
        switch (notifyModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageFactory.createMessage(7200, 0, notifyModel.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessage(7200, 1, notifyModel.getErrorMsg()));
                break;
            default:
                break;
        }
    }
}

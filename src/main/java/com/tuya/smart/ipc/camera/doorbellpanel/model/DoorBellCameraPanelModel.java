/*
 * Backs a doorbell camera panel. It loads the camera's connection data from the cloud, sets up and
 * connects a P2P session, and wraps preview, mute, clarity, talk-back, local recording and
 * snapshot calls on the inherited cameraP2P object. Each outcome is posted to the handler given to
 * the constructor, often with a CameraNotifyModel event as well. requestCameraInfo fills p2pId,
 * password, localKey and ices, and connectIPC later reads them. The first connectIPC call, made
 * while p2pId is still null, only starts that request, so a second call is needed after the 2053
 * success message. onEventMainThread sends incoming events to the matching private handlers.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Map;

import unnamed.MessageFactory;
import unnamed.RecordTimer;

public class DoorBellCameraPanelModel extends BaseCameraModel implements IDoorBellCameraPanelModel {


    /**
     * Created again on each requestCameraInfo call; onDestroy releases only the instance held at
     * that time.
     */
    private CameraBusiness cameraBusiness;

    /**
     * Device local key, copied from the device on a successful camera-info request and passed to
     * connect.
     */
    private String localKey;

    /**
     * Cloud camera id. startP2pDevice uses it as the device id when p2pType is 4.
     */
    private String cameraId = null;

    /**
     * Holds the init string followed by ":" and the P2P key once requestCameraInfo has filled it.
     */
    private String p2pInitParams = null;

    private String p2pKey = null;

    /**
     * Starts empty and stays empty unless the camera info carries ICE data; connect always gets
     * this value.
     */
    private String ices = "";

    /**
     * userId is filled only for sdkProvider 2. traceId is refreshed on each connectIPC call before
     * any request uses it.
     */
    private String userId;
    private String password;
    private String traceId;

    /**
     * Last clarity level the camera reported; 0 until getVideoClarity or setVideoClarity succeeds.
     */
    private int clarityLevel;

    /**
     * 静音 标识
     */
    private int muteValue;

    /**
     * 通话模式
     */
    private int callModeValue = -1;

    /**
     * 当前是否正在通话
     */
    private boolean talking;

    /**
     * Elapsed-time counter for local recording, driven only by the three record-time methods
     * below.
     */
    protected RecordTimer recordTimer = new RecordTimer();
    /**
     * Null until a successful camera-info request. connectIPC uses null here to decide that it
     * must request camera info first.
     */
    private String p2pId = null;

    /**
     * Set when a connect is started and cleared only by handleConnect. While it is set, further
     * connectIPC calls do nothing.
     */
    private boolean connectPending;

    /**
     * -1 until camera info arrives. It becomes 1 for sdkProvider 1; otherwise it takes the type
     * from the cloud, and startP2pDevice acts only on 2 or 4.
     */
    private int p2pType = -1;

    /**
     * Used only for the UI-config request, and released in onDestroy.
     */
    private HBusiness business;

    //支持视频路数
    private int videoNum = 2;

    /**
     * The theme UI config is fetched only when getCameraThemeUI(context, devId, 1, 2) returns
     * true.
     */
    public DoorBellCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        business = new HBusiness();
        if (CameraUIThemeUtils.getCameraThemeUI(context, devId, 1, 2)) {
            queryCameraThemeUI();
        }
    }


    /**
     * 获取界面UI配置信息
     */
    public void queryCameraThemeUI() {
        // Without a business object or a device id there is nothing to ask for.
        if (business == null || TextUtils.isEmpty(getDevId())) {
            return;
        }
        business.getCameraUIConfig(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject object, String errorMsg) {
                onUiConfigFailure(bizResponse, object, errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject object, String errorMsg) {
                onUiConfigSuccess(bizResponse, object, errorMsg);
            }

            public void onUiConfigSuccess(BusinessResponse bizResponse, JSONObject object, String errorMsg) {
                // Converts the JSON to a plain Map and reads the two setting strings; a missing
                // key gives null, which is passed on as-is.
                Map map = JSONObject.toJavaObject(object, Map.class);
                String settingPanelVersion = (String) map.get("settingPanelVersion");
                String settingTheme = (String) map.get("settingTheme");
                CameraUIThemeUtils.setCameraThemeUI(mContext, getDevId(), settingPanelVersion, settingTheme);
            }

            // A failed config request is ignored, so whatever theme values were stored before stay
            // in place.
            public void onUiConfigFailure(BusinessResponse bizResponse, JSONObject object, String errorMsg) {

            }
        });
    }


    @Override
    public void generateCameraView(Object displayPanel) {
        // Requires cameraP2P to be set; unlike disconnectIPC, this method does not check for null.
        cameraP2P.generateCameraView(displayPanel);
    }

    @Override
    public void addRecordTimeCount() {
        recordTimer.addCount();
    }

    @Override
    public String getCurrentRecordTime() {
        return recordTimer.getTime();
    }


    @Override
    public void stopRecordTime() {
        recordTimer.stop();
    }


    @Override
    public void playMonitor() {
        // Posts 2041 with 0 on success or 1 on failure, and sends a PREVIEW START event tagged
        // with this instance's identity hash so listeners can tell which model it came from.
        cameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageFactory.createMessage(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public void setVideoClarity() {
        // Toggles between two levels: if the current level is 4 it asks for 2, otherwise for 4.
        // With the initial 0 the first call asks for 4.
        int level = 4;
        if (clarityLevel == 4){
            level = 2;
        }
        cameraP2P.setVideoClarity(level, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Stores the level the camera actually returned in data, not the level that was
                // asked for, and reports whether that level is 4.
                clarityLevel = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessage(2054, 0, isClarityHdLevel(clarityLevel)));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2054, 1));
            }
        });
    }

    @Override
    public void mute() {
        // Toggles the requested mute flag: 1 becomes 0, and any other value becomes 1.
        int muteVlaue = 1;
        if (this.muteValue == 1) {
            muteVlaue = 0;
        }
        cameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE, muteVlaue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The stored flag comes from the callback data, so it follows the camera's reply
                // rather than the requested value.
                muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessage(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2024, 1));
            }
        });
    }


    @Override
    public void getVideoClarity() {
        cameraP2P.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                clarityLevel = Integer.parseInt(data);
                // Shares the 2054 message with setVideoClarity, so one receiver handles both the
                // read and the toggle results.
                mHandler.sendMessage(MessageFactory.createMessage(2054, 0, isClarityHd()));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2054, 1));
            }
        });
    }

    @Override
    public void getMuteValue() {
        // Reads the mute flag synchronously from cameraP2P and posts it with the same 2024 message
        // the async setters use.
        muteValue = cameraP2P.getMute(ICameraP2P.PLAYMODE.LIVE);
        mHandler.sendMessage(MessageFactory.createMessage(2024, 0, muteValue));
    }

    /**
     * 当前视频是否是高清
     */
    private boolean isClarityHd() {
        return clarityLevel == 4;
    }

    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }


    @Override
    public void setUnMuteValue() {
        // Always asks for unmute (0), whatever the current flag.
        cameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE, 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessage(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2024, 1));
            }
        });
    }

    @Override
    public void requestCameraInfo() {
        cameraBusiness = new CameraBusiness();
        // Logs the start of the full link with the traceId set in connectIPC; if connectIPC has
        // not run yet, traceId is still null here.
        StateServiceUtil.sendFullLinkStartLog(device.getDevId(), traceId);
        cameraBusiness.requestCameraInfo(device.getDevId(), traceId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraInfoBean cameraInfoBean, String errorMsg) {
                onRequestFailure(bizResponse, cameraInfoBean, errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraInfoBean cameraInfoBean, String errorMsg) {
                onRequestSuccess(bizResponse, cameraInfoBean, errorMsg);
            }

            // A failure is only logged. p2pId stays null, so the next connectIPC call requests
            // camera info again.
            public void onRequestFailure(BusinessResponse bizResponse, CameraInfoBean cameraInfoBean, String errorMsg) {
                L.d("DoorBellCameraPanelModel", "requestCameraInfo failue");

            }

            public void onRequestSuccess(BusinessResponse bizResponse, CameraInfoBean cameraInfoBean, String errorMsg) {
                L.d("DoorBellCameraPanelModel", "requestCameraInfo success");
                // Audio attributes are cached before the provider branch, so they are stored even
                // when the P2P data turns out to be incomplete.
                cacheAudioAttributes(cameraInfoBean);
                if (cameraInfoBean != null) {
                    videoNum = cameraInfoBean.getVideoNum();
                }
                // sdkProvider 1 needs only p2pId, password and localKey. No device is created
                // here; success is reported at once with 2053.
                if (1 == sdkProvider) {
                    if (cameraInfoBean != null && null != cameraInfoBean.getP2pId()) {
                        p2pId = cameraInfoBean.getP2pId();
                        localKey = device.getLocalKey();
                        password = cameraInfoBean.getPassword();
                        p2pType = 1;
                        mHandler.sendMessage(MessageFactory.createMessage(2053, 0));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(2053, 1));
                    }
                } else if (2 == sdkProvider) {
                    // sdkProvider 2 also needs the P2P config, which supplies the init string, key
                    // and ICE data.
                    if (cameraInfoBean != null && null != cameraInfoBean.getP2pId() && cameraInfoBean.getP2pConfig() != null) {
                        if (cameraInfoBean.getP2pId() != null) {
                            // Only the first comma-separated entry is kept, e.g. "abc,def" gives
                            // "abc".
                            p2pId = cameraInfoBean.getP2pId().split(",")[0];
                        }
                        cameraId = cameraInfoBean.getId();
                        p2pType = cameraInfoBean.getP2pSpecifiedType();
                        userId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        p2pInitParams = cameraInfoBean.getP2pConfig().getInitStr();
                        p2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                        if (cameraInfoBean.getP2pConfig().getIces() != null) {
                            ices = cameraInfoBean.getP2pConfig().getIces().toString();
                        }
                        // Joins the init string and key with a colon, e.g. init "X" and key "Y"
                        // give "X:Y".
                        p2pInitParams = p2pInitParams + ":" + p2pKey;
                        localKey = device.getLocalKey();
                        password = cameraInfoBean.getPassword();
                        // The device is created before 2053 is posted, but creation is async, so
                        // 2053 can arrive before the 2099 result.
                        startP2pDevice();
                        mHandler.sendMessage(MessageFactory.createMessage(2053, 0));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(2053, 1));
                    }
                }
            }
        });
    }


    /**
     * Caches the call mode and hardware capability in the per-device preferences. Values are only
     * computed when no call mode is stored yet, which is marked by -1.
     */
    private void cacheAudioAttributes(CameraInfoBean cameraInfoBean) {
        if (mContext == null || device == null) {
            return;
        }
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext, device.getDevId());
        // Loads the stored value into the field first; if one exists, the bean is not looked at.
        callModeValue = preferencesUtil.getIntValue("callmode", -1);
        if (callModeValue == -1) {
            if (cameraInfoBean != null &&
                    cameraInfoBean.getAudioAttributes() != null &&
                    cameraInfoBean.getAudioAttributes().getCallMode() != null) {
                int hardwareCapabilityCount = -1;
                int callmodeCount = -1;
                // Uses the first list entry and stores the list size, e.g. a call-mode list [1, 2]
                // stores callmode 1 and callmode_count 2.
                if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                    callmodeCount = cameraInfoBean.getAudioAttributes().getCallMode().size();
                    callModeValue = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                } else {
                    // With an empty list -1 is stored, so a later request will try to fill the
                    // cache again.
                    callModeValue = -1;
                }
                int hardwareCapabilityValue = -1;
                if (cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                    hardwareCapabilityCount = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                    hardwareCapabilityValue = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
                }

                // All four keys are written together, and each stays -1 when its list was empty.
                preferencesUtil.putIntValue("callmode", callModeValue);
                preferencesUtil.putIntValue("callmode_count", callmodeCount);
                preferencesUtil.putIntValue("hardwareCapability", hardwareCapabilityValue);
                preferencesUtil.putIntValue("hardwareCapability_count", hardwareCapabilityCount);
            }
        }
    }

    @Override
    public int callMode() {
        // -1 means unknown, which is the same as the default when nothing is stored.
        if (device == null) {
            return -1;
        }
        // Reads the stored preference each time rather than the callModeValue field.
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext, device.getDevId());
        return preferencesUtil.getIntValue("callmode", -1);
    }

    @Override
    public int getsdkProvider() {
        return sdkProvider;
    }

    private void startP2pDevice() {
        // Type 2 needs both p2pId and the init params. Type 4 needs only cameraId, which it passes
        // in place of p2pId. Any other type, or missing data, creates nothing and posts no 2099
        // message.
        if (2 == p2pType) {
            if (!TextUtils.isEmpty(p2pId) && !TextUtils.isEmpty(p2pInitParams)) {
                cameraP2P.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 1));
                    }
                }, p2pType, getDevId(), p2pId, p2pInitParams, userId, traceId);
            }
        } else if (4 == p2pType) {
            if (!TextUtils.isEmpty(cameraId)) {
                cameraP2P.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 1));
                    }
                }, p2pType, getDevId(), cameraId, p2pInitParams, userId, traceId);
            }
        }
    }

    @Override
    public void connectIPC() {
        if (device == null) {
            return;
        }
        // A fresh trace id for each attempt, set before requestCameraInfo reads it.
        traceId = StateServiceUtil.getClientTraceId(device.getDevId());
        // Without P2P data this call only starts the info request. The caller must call connectIPC
        // again after the 2053 success.
        if (p2pId == null) {
            requestCameraInfo();
            return;
        }
        if (!connectPending) {
            // The flag is set before the isConnecting check, so it stays set while a connection is
            // in progress, until a CONNECT event reaches handleConnect.
            connectPending = true;
            if (cameraP2P.isConnecting()) {
                return;
            }
            cameraP2P.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The direct callback does not clear connectPending; only handleConnect does.
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 1, errCode));
                }
            }, p2pId, password, localKey, ices, device.getPv(), traceId);
        }
    }

    @Override
    public void disconnectIPC() {
        if (cameraP2P != null) {
            // Passes no callback, so the result of the disconnect is not reported.
            cameraP2P.disconnect(null);
        }
    }

    @Override
    public boolean isSupportWirelessWake() {
        if (deviceControl != null) {
            return deviceControl.isSupportWirelessAwake();
        }
        return false;
    }

    @Override
    public boolean isWirelessWake() {
        if (deviceControl != null) {
            // The value from deviceControl is cast to Boolean, so it must be a Boolean.
            return (Boolean) deviceControl.isWirelessAwakeValue();
        }
        return false;
    }

    @Override
    public void enableWirelessWake() {
        if (deviceControl != null) {
            deviceControl.enableWirelessWake();
        }
    }

    @Override
    public void requestWifiSignal() {
        if (deviceControl != null) {
            deviceControl.requestWifiSignal();
        }
    }

    @Override
    public int getVideoNum() {
        return videoNum;
    }

    @Override
    public boolean isTalkBacking() {
        return this.cameraP2P.isTalking();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isSupportElectric() {
        if (deviceControl != null) {
            return deviceControl.isSupportElectric();
        }
        return false;
    }

    @Override
    public Object getElectricValue() {
        if (deviceControl != null) {
            // Without deviceControl this returns a boxed Integer 0.
            return deviceControl.getElectricValue();
        }
        return 0;
    }

    @Override
    public int getElectricModelValue() {
        if (deviceControl == null) {
            return 0;
        }
        Object electricmodeValue = deviceControl.getElectricModeValue();
        try {
            // Goes through String.valueOf, so an Integer 3 becomes "3" and then 3. A null or
            // non-numeric value makes parseInt throw, and the method returns 0.
            return Integer.parseInt(String.valueOf(electricmodeValue));
        } catch (Exception ex) {

        }
        return 0;
    }


    @Override
    public void stopPlayMonitor() {
        // The result is ignored in both cases; no message is posted.
        cameraP2P.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void startTalkBack() {
        cameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Posts 2022 on success and 2021 on failure. Both cases send a TALK_RESULT START
                // success event, and the talking flag in it tells them apart.
                talking = true;
                mHandler.sendEmptyMessage(2022);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, talking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                talking = false;
                mHandler.sendEmptyMessage(2021);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, talking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public void stopTalkBack() {
        cameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Success and failure are handled the same way: talking becomes false, 2023 is
                // posted and a STOP event is sent.
                talking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, talking, System.identityHashCode(DoorBellCameraPanelModel.this));

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                talking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, talking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public boolean isRecording() {
        return cameraP2P.isRecording();
    }

    private void startLocalRecord(String path, String time) {
        cameraP2P.startRecordLocalMp4(path, time, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Posts 2019 on success and 2018 on failure; no data from the callback is
                // forwarded.
                mHandler.sendEmptyMessage(2019);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2018);
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }


    @Override
    public void stopVideoRecord(int operationType) {
        cameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // On success the callback data is forwarded with 2020; on failure only the status
                // 1 is sent.
                mHandler.sendMessage(MessageFactory.createMessage(2020, 0, data));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2020, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public String getDeviceName() {
        if (device != null) {
            return device.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (device != null) {
            return device.getProductId();
        }
        return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        L.d("DoorBellCameraPanelModel", "CameraNotifyModel " + event.toString());
        // The base class handles the event first, then the switch adds the panel-specific
        // messages.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case CONNECT:
                handleConnect(event);
                break;
            case SESSION:
                // A session event is reported as a failed connect (2033 with 1) with the event's
                // error message.
                mHandler.sendMessage(MessageFactory.createMessage(2033, 1, event.getErrorMsg()));
                break;
            case CLOUD_VIDEO:
                // Only the VIDEO_INFO sub-action of a cloud-video event triggers 2052; a
                // FRAME_DATA event triggers the same message.
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
                    mHandler.sendEmptyMessage(2052);
                }
                break;
            case ELECTRIC:
            case ELECTRIC_MODE:
                mHandler.sendEmptyMessage(2098);
                break;
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            case WIRELESS_AWAKE:
                handleWirelessAwake(event);
                break;
            case PREVIEW:
                handlePreview(event);
                break;
            case WIFI_SIGNAL:
                handleWifiSignal(event);
                break;
            case SNAP_OPERATION:
                takeSnapshot();
                break;
            case RECORD_OPERATION:
                handleRecordOperation(event);
                break;
            case TALK_OPERATION:
                handleTalkOperation(event);
                break;
            case FIRMWARE_UPGRADE:
                // Upgrade events are acted on only while the inherited firmwareUpgrading flag is
                // set.
                if (firmwareUpgrading) {
                    handleFirmwareUpgrade(event);
                }
                break;
        }
    }

    private void handleTalkOperation(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                startTalkBack();
                // In call mode 1, talk-back also mutes playback if it is not muted yet. mute()
                // then asks for 1, since the flag is not 1. Both requests are sent at once without
                // waiting for each other.
                if (callMode() == 1) {
                    if (!isMuting()) {
                        mute();
                    }
                }
                break;
            case STOP:
                stopTalkBack();
                break;
        }
    }

    private void handleRecordOperation(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                // Records to the device's record path, with the current time in milliseconds, as a
                // string, as the time argument.
                startLocalRecord(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()));
                break;
            case STOP:
                // The 0 passed as the operation type has no effect on what stopVideoRecord does.
                stopVideoRecord(0);
                break;
        }
    }

    private void handleFirmwareUpgrade(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case REQUEST_STATUS:
                L.d("DoorBellCameraPanelModel", "get a firmwareVersionDeal REQUEST_STATUS");
                // Only REQUEST_STATUS is handled; it passes the event object to resultSuccess with
                // 3010.
                resultSuccess(3010, event.getObj());
                break;
        }
    }

    private void takeSnapshot() {
        if (cameraP2P != null) {
            // The snapshot path comes from the device id. The result is posted as 2017 with 0 or
            // 1, and no path is included.
            String picPath = IPCCameraUtils.recordSnapshotPath(getDevId());
            cameraP2P.snapshot(picPath, mContext, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessage(2017, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessage(2017, 1));
                }
            });
        }
    }

    private void handleWifiSignal(CameraNotifyModel event) {
        // Status 1 passes the signal value as a string with 2000, status 2 passes the error with
        // 1999, and any other status is ignored.
        switch (event.getStatus()) {
            case 1:
                resultSuccess(2000, String.valueOf(event.getObj()));
                break;
            case 2:
                resultError(1999, event.getErrorCode(), event.getErrorMsg());
                break;
        }
    }

    private void handlePreview(CameraNotifyModel event) {
        // Only START sub-actions are handled. Status 0 is ignored, status 1 posts 2041 success and
        // then calls connectPlayback, and status 2 posts 2041 failure with the error message.
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (event.getStatus()) {
                case 0:
                    break;
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessage(2041, 0));
                    cameraP2P.connectPlayback();
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessage(2041, 1, event.getErrorMsg()));
                    break;
            }
        }
    }

    private void handleWirelessAwake(CameraNotifyModel event) {
        // Only SET_STATUS is handled. On success the current value is read back from deviceControl
        // rather than taken from the event.
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.SET_STATUS) {
            switch (event.getStatus()) {
                case 1:
                    resultSuccess(2050, deviceControl.isWirelessAwakeValue());
                    break;
                case 2:
                    resultError(2051, event.getErrorCode(), event.getErrorMsg());
                    break;
            }
        }
    }

    private void handleConnect(CameraNotifyModel event) {
        // Cleared for every status, including 0, so the next connectIPC call can start a new
        // connect.
        connectPending = false;
        switch (event.getStatus()) {
            case 0:
                break;
            case 1:
                mHandler.sendMessage(MessageFactory.createMessage(2033, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessage(2033, 1, event.getErrorMsg()));
                break;
        }
    }

    @Override
    public boolean isConnect() {
        // Reports cameraP2P.isConnecting().
        return cameraP2P.isConnecting();
    }


    @Override
    public void onDestroy() {
        // Both business objects are released first. The P2P factory's global teardown runs before
        // the base class cleanup.
        if (cameraBusiness != null) {
            cameraBusiness.onDestroy();
        }
        if (business != null) {
            business.onDestroy();
        }
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
        super.onDestroy();
    }

    private boolean isClarityHdLevel(int clarity) {
        // Takes the level as an argument, so setVideoClarity can test the value it just parsed.
        return clarity == 4;
    }
}

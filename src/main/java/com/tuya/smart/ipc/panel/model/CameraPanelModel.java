/*
 * Drives one camera panel: it fetches camera info from the cloud, turns it into peer-to-peer
 * connection settings, creates and connects the device, and then runs preview, mute, clarity,
 * talk, record and snapshot through the P2P object. Each outcome is posted to the shared handler
 * as a numbered message, with arg 0 for success and 1 for failure in most calls, so the UI reacts
 * asynchronously instead of through return values. Calls must follow an order: requestCameraInfo
 * fills p2pType, p2pId, p2pInitInfo, password and localKey, then createDevice and connect read
 * them. Per-device preferences keep call mode, clarity and show mode across sessions, and notify
 * events are matched to this instance by identity hash code.
 */
package com.tuya.smart.ipc.panel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.EapilUtil;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panel.contract.CameraPanelContract;

import java.util.List;
import java.util.Map;

import unnamed.MessageFactory;

/**
 * Implements the panel contract and also receives camera notify events; events tagged with another
 * instance's identity hash are dropped by the alert, sleep and Wi-Fi handlers.
 */
public class CameraPanelModel extends BaseCameraModel implements CameraNotifyEvent, CameraPanelContract.IpcCameraPanelModel {
    private CameraBusiness cameraBusiness;
    private HBusiness hBusiness;
    /**
     * The P2P fields stay null until applyCameraInfo fills them, and disconnect and onDestroy
     * clear them again.
     */
    private String p2pId = null;
    private String p2pInitInfo = null;
    private String p2pKey = null;
    private String uid = null;
    private String ices = null;
    /**
     * Set to -1 in the constructor, so createDevice posts the -1 result until camera info has
     * arrived.
     */
    private int p2pType;

    /**
     * The -1 defaults mark values as not yet known; videoClarity starts at 4 until a stored or
     * server value replaces it.
     */
    public CameraPanelModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        p2pType=-1;
        videoClarity = 4;
        videoNum = -1;
        liveLastMuteValue = -1;
        muteValue = -1;
        currentPlaybackDay = "";
        playMode = ICameraP2P.PLAYMODE.LIVE;
        callMode = -1;
        cameraBusiness = new CameraBusiness();
        hBusiness = new HBusiness();
        // The theme config is fetched only when the theme utility reports it for this device with
        // the arguments 2 and 1.
        if (CameraUIThemeUtils.getCameraThemeUI(context, devId, 2, 1)) {
            queryCameraThemeUI();
        }
    }

    /**
     * Does nothing once onDestroy has nulled hBusiness or when the device id is empty; the failure
     * callback is left empty, so the stored theme stays as it was.
     */
    public void queryCameraThemeUI() {
        if (hBusiness != null) {
            if (!TextUtils.isEmpty(getDevId())) {
                hBusiness.getCameraUIConfig(getDevId(), new Business.ResultListener() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                        handleCameraUiConfigFailure(businessResponse, (JSONObject) o, s);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                        handleCameraUiConfigSuccess(businessResponse, (JSONObject) o, s);
                    }

                    public void handleCameraUiConfigSuccess(BusinessResponse businessResponse, JSONObject o, String s) {
                        // Reads the response as a string map; a missing key gives null, and that
                        // null goes on to setCameraThemeUI.
                        Map<String, String> map = JSONObject.toJavaObject(o, Map.class);
                        String settingPanelVersion = map.get("settingPanelVersion");
                        String settingTheme = map.get("settingTheme");
                        CameraUIThemeUtils.setCameraThemeUI(mContext, getDevId(), settingPanelVersion, settingTheme);
                    }

                    public void handleCameraUiConfigFailure(BusinessResponse businessResponse, JSONObject o, String s) {

                    }
                });
            }

        }
    }

    @Override
    public boolean inOnline() {
        return super.inOnline();
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }
    @Override
    public String getDeviceName() {
        return device.getName();
    }

    /**
     * Must run after requestCameraInfo, because p2pType, p2pId and p2pInitInfo come from the
     * camera info reply; the outcome goes out as message 2099 with arg 0 or 1.
     */
    @Override
    public void createDevice() {
        if (2 == p2pType) {
            // For type 2, a missing p2pId, a missing init string or a null cameraP2P means no call
            // is made and no message is sent, so the UI gets no 2099 reply at all.
            if (!TextUtils.isEmpty(p2pId) && !TextUtils.isEmpty(p2pInitInfo) && cameraP2P != null) {
                cameraP2P.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        //初始化成功
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        //初始化失败
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 1));
                    }
                }, p2pType, getDevId(), p2pId, p2pInitInfo, uid, clientTraceId);
            }
        } else if (4 == p2pType) {
            // Type 4 passes the camera id from the info reply where type 2 passes the first P2P
            // id.
            if (cameraP2P != null){
                cameraP2P.createDevice(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageFactory.createMessage(2099, 1));
                    }
                }, p2pType, getDevId(), cameraId, p2pInitInfo, uid, clientTraceId);
            }
        } else {
            // Any other type, including the initial -1, gets an immediate 2099 with arg -1 and no
            // device call.
            mHandler.sendMessage(MessageFactory.createMessage(2099, -1));
        }
    }

    /**
     * A new client trace id is made for each request and stored in the field, so the connect and
     * createDevice calls that follow log under the same trace.
     */
    @Override
    public void requestCameraInfo() {
        if (cameraBusiness != null) {
            clientTraceId = StateServiceUtil.getClientTraceId(device.getDevId());
            StateServiceUtil.sendFullLinkStartLog(device.getDevId(), clientTraceId);
            cameraBusiness.requestCameraInfo(device.getDevId(), clientTraceId, new Business.ResultListener<CameraInfoBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, CameraInfoBean bean, String errorCode) {
                    handleCameraInfoFailure(bizResponse, bean, errorCode);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, CameraInfoBean bean, String errorCode) {
                    handleCameraInfoSuccess(bizResponse, bean, errorCode);
                }

                // On success the steps run in order: panoramic templates, call mode (message
                // 2094), video count, then the P2P settings (message 2053).
                public void handleCameraInfoSuccess(BusinessResponse bizResponse, CameraInfoBean bean, String errorCode) {
                    L.d("CameraPanelModel", "requestCameraInfo success");
                    // If the device went away before the reply arrived, nothing is applied and no
                    // message is posted.
                    if (device == null) {
                        return;
                    }
                    String panoramicInfo = bean.getPanoramicInfo();
                    if (!TextUtils.isEmpty(panoramicInfo)) {
                        // Each entry whose clarity is "SD" or "HD" overwrites a static template
                        // shared by the whole process; entries with other clarity names are
                        // skipped.
                        List<CameraInfoBean.FishEyeClarity> eyeClarities = JSONArray.parseArray(panoramicInfo, CameraInfoBean.FishEyeClarity.class);
                        for (CameraInfoBean.FishEyeClarity eyeClarity : eyeClarities) {
                            if (eyeClarity.getClarity().equals("SD")) {
                                EapilUtil.EAPIL_TEMPLE_SD = eyeClarity.getParam();
                            } else if (eyeClarity.getClarity().equals("HD")) {
                                EapilUtil.EAPIL_TEMPLE_HD = eyeClarity.getParam();
                            }
                        }
                    }
                    saveCallMode(bean);
                    videoNum = bean.getVideoNum();
                    // applyCameraInfo posts 2053 itself, so only the failure path above posts 2053
                    // directly.
                    applyCameraInfo(bean);
                }

                public void handleCameraInfoFailure(BusinessResponse bizResponse, CameraInfoBean bean, String errorCode) {
                    L.d("CameraPanelModel", "requestCameraInfo failue");
                    mHandler.sendMessage(MessageFactory.createMessage(2053, 1));
                }

            });
        }
    }

    /**
     * Filled from the info reply and used only as the device id argument when p2pType is 4.
     */
    private String cameraId;

    /**
     * Without a P2P config nothing is stored and 2053 goes out with arg 1, so the earlier P2P
     * values stay in place.
     */
    private void applyCameraInfo(CameraInfoBean bean) {
        if (bean != null && bean.getP2pConfig() != null) {

            if (bean.getP2pId() != null) {
                // Only the first comma-separated id is kept; for example "abc,def" becomes "abc".
                p2pId = bean.getP2pId().split(",")[0];
            }
            cameraId = bean.getId();
            // This type picks the createDevice branch: 2, 4 or any other value.
            p2pType = bean.getP2pSpecifiedType();
            if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
            }
            p2pInitInfo = bean.getP2pConfig().getInitStr();
            p2pKey = bean.getP2pConfig().getP2pKey();
            if (null != bean.getP2pConfig().getIces()) {
                ices = bean.getP2pConfig().getIces().toString();
            }
            // the init string handed to the P2P layer carries the key after a colon
            p2pInitInfo = p2pInitInfo + ":" + p2pKey;
            localKey = device.getLocalKey();
            password = bean.getPassword();
            // A clarity the user stored earlier wins over the server's default clarity from the
            // bean.
            videoClarity = new SharedPreferencesUtil(mContext, device.getDevId()).getIntValue("camera_video_clarity",
                    bean.getVedioClarity());
            // Posted only after every connection field is set, so a handler that reacts by calling
            // createDevice or connect sees complete values.
            mHandler.sendMessage(MessageFactory.createMessage(2053, 0));
        } else {
            mHandler.sendMessage(MessageFactory.createMessage(2053, 1));
        }

    }

    /**
     * A call mode already stored for the device (any value but -1) is kept, and the server list is
     * read only when none has been stored yet.
     */
    private void saveCallMode(CameraInfoBean bean) {
        if (device == null) {
            return;
        }
        SharedPreferencesUtil shared = new SharedPreferencesUtil(mContext, device.getDevId());
        // The stored value replaces the field first, so a stored mode is what the 2094 message
        // carries.
        callMode = shared.getIntValue("callmode", -1);
        if (callMode == -1) {
            if (bean != null && bean.getAudioAttributes() != null
                    && bean.getAudioAttributes().getCallMode() != null) {
                int count = -1;
                int hardwareCount = -1;
                int hardwareCapability = -1;
                callMode = -1;
                // The first entry becomes the call mode and the list size its count; for example
                // [1, 2] stores callmode 1 and callmode_count 2, and an empty list stores -1 for
                // both.
                if (bean.getAudioAttributes().getCallMode().size() > 0) {
                    count = bean.getAudioAttributes().getCallMode().size();
                    callMode = bean.getAudioAttributes().getCallMode().get(0);
                }
                // Hardware capability follows the same first-entry and count rule, and stays -1
                // when the list is missing or empty.
                if (bean.getAudioAttributes().getHardwareCapability() != null
                        && bean.getAudioAttributes().getHardwareCapability().size() > 0) {
                    hardwareCount = bean.getAudioAttributes().getHardwareCapability().size();
                    hardwareCapability = bean.getAudioAttributes().getHardwareCapability().get(0);
                }
                shared.putIntValue("callmode", callMode);
                shared.putIntValue("callmode_count", count);
                shared.putIntValue("hardwareCapability", hardwareCapability);
                shared.putIntValue("hardwareCapability_count", hardwareCount);
            }
        }
        // Sent even when nothing was stored, carrying the current callMode, which may be -1.
        mHandler.sendMessage(MessageFactory.createMessage(2094, 0, callMode));
    }

    /**
     * Reads the preference each time rather than the field, so it returns -1 until saveCallMode
     * has stored a value.
     */
    @Override
    public int callMode() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(mContext, device.getDevId());
        return shared.getIntValue("callmode", -1);
    }

    @Override
    public int stateSDCard() {
        // Gives 5 when SD card status is not supported or the status value is not an Integer;
        // otherwise it gives the device's integer status.
        if (deviceControl.isSupportSDcardStatus()) {
            Object sdCardStatusValue = deviceControl.getSDCardStatusValue();
            return sdCardStatusValue instanceof Integer ? (int) sdCardStatusValue : 5;
        }
        return 5;
    }

        @Override
    public void checkCameraVersion() {
        if (firmwareBusiness != null) {
            firmwareBusiness.checkFirmwareVersionUpdate();
        }
    }

    /**
     * Stores the mode under the device's preferences; getShowMode gives 0 when nothing was stored.
     */
    @Override
    public void changeShowMode(int mode) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil
                (mContext, device.getDevId());
        sharedPreferencesUtil.putIntValue("panel_show_mode", mode);

    }

    @Override
    public int getShowMode() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil
                (mContext, device.getDevId());
        return sharedPreferencesUtil.getIntValue("panel_show_mode", 0);
    }

    /**
     * Reads the mute state for the current playMode and posts it as message 2090.
     */
    @Override
    public void getMuteValue() {
        muteValue = cameraP2P.getMute(playMode);
        mHandler.sendMessage(MessageFactory.createMessage(2090, 0, muteValue));
    }

    @Override
    public boolean isMuting() {
        // Any value other than 0 counts as muted, so the starting -1 reads as muted until
        // getMuteValue runs.
        return muteValue != 0;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE playmode) {
        // Toggles the known state: 1 becomes 0, while 0 or the unknown -1 becomes 1.
        final int newMute = muteValue == 1 ? 0 : 1;
        cameraP2P.setMute(playmode, newMute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The callback data must be a decimal integer string; the field keeps the value
                // the SDK reports, which may differ from the requested one.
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
    public void resumeMuteValue(ICameraP2P.PLAYMODE playmode, int value) {
        // Sets an explicit mute value, such as the one saved through setLiveLastMuteValue, instead
        // of toggling.
        cameraP2P.setMute(playmode, value, new OperationDelegateCallBack() {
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
    public void setVideoClarity(int clarity) {
        cameraP2P.setVideoClarity(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The reported clarity is both stored for the device and kept in memory, so the
                // next requestCameraInfo starts with it.
                videoClarity = Integer.parseInt(data);
                SharedPreferencesUtil sharedPreferencesUtil1 = new SharedPreferencesUtil(mContext,  device.getDevId());
                sharedPreferencesUtil1.putIntValue("camera_video_clarity", videoClarity);
                mHandler.sendMessage(MessageFactory.createMessage(2054, 0, videoClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2054, 1));
            }
        });
    }

    @Override
    public void stopVideoRecord() {
        cameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The recording flag is cleared on failure as well, so the panel never stays in
                // the recording state after a stop attempt.
                recording = false;
                mHandler.sendMessage(MessageFactory.createMessage(2020, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                recording = false;
                mHandler.sendMessage(MessageFactory.createMessage(2020, 1));
            }
        });

    }

    /**
     * Unlike setVideoClarity, this refreshes only the in-memory clarity and does not write the
     * preference.
     */
    @Override
    public void getVideoClarity() {
        cameraP2P.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                videoClarity = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessage(2054, 0, videoClarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2054, 1));
            }
        });
    }

    @Override
    public void generateMonitor(Object videoView) {
        cameraP2P.generateCameraView(videoView);
    }

    /**
     * Plain state flags set only from P2P callbacks; they reflect the last reported result, not a
     * live query.
     */
    private boolean playing;
    private boolean recording;
    private String password;
    private String localKey;
    private int videoClarity;
    private int videoNum;
    private int liveLastMuteValue;
    /**
     * -1 until getMuteValue or a set-mute callback reports a state; 0 means sound on.
     */
    private int muteValue;
    private String currentPlaybackDay;
    private String clientTraceId;

    @Override
    public int getLiveLastMuteValue() {
        return this.liveLastMuteValue;
    }

    @Override
    public void setLiveLastMuteValue(int muteValue) {
        this.liveLastMuteValue = muteValue;
    }

    @Override
    public boolean isConnect() {
        return cameraP2P.isConnecting();
    }

    /**
     * Uses the fields that applyCameraInfo fills; does nothing when cameraP2P is null, and the
     * result goes out as message 2033 with errCode as the argument on failure.
     */
    @Override
    public void connect() {
        if (cameraP2P != null){
            cameraP2P.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 0));
                    // Tags the event with this instance's identity hash so listeners can tell
                    // which panel model it came from.
                    CameraEventSender.sendSuccessEvent(getDevId(),
                            CameraNotifyModel.ACTION.CONNECT,
                            CameraNotifyModel.SUB_ACTION.START,
                            System.identityHashCode(CameraPanelModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 1, errCode));
                    CameraEventSender.sendFailEvent(getDevId(),
                            CameraNotifyModel.ACTION.CONNECT,
                            CameraNotifyModel.SUB_ACTION.START, String.valueOf(errCode), "",
                            System.identityHashCode(CameraPanelModel.this));

                }
            }, p2pId, password, localKey, ices, device.getPv(), clientTraceId);
        }

    }

    @Override
    public void disconnect() {
        if (cameraP2P != null){
            // Both callbacks are empty, so the UI receives no message when the disconnect
            // finishes.
            cameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
            // Cleared at once, not in the callback, so a later connect needs a new
            // requestCameraInfo to get a P2P id back.
            p2pId = null;

        }
    }

    @Override
    public void startPlay() {
        // Asks for preview at the current clarity; on success the playing flag is set and message
        // 2041 goes out with arg 0.
        cameraP2P.startPreview( videoClarity,  new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playing = true;
                mHandler.sendMessage(MessageFactory.createMessage(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW,
                        CameraNotifyModel.SUB_ACTION.START,
                        System.identityHashCode(CameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // A session id of -1 on failure leads to a disconnect, which also clears p2pId.
                if (sessionId == -1) {
                    disconnect();
                }
                mHandler.sendMessage(MessageFactory.createMessage(2041, 1));
                // The failure event always carries the code "10004", whatever errCode was.
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW,
                        CameraNotifyModel.SUB_ACTION.START, "10004", "",
                        System.identityHashCode(CameraPanelModel.this));

            }
        });
    }

    @Override
    public void stopPlay() {
        // Only success clears playing; if stopping fails, isPlaying keeps returning true.
        cameraP2P.stopPreview( new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playing = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }

        });
    }


    /**
     * Runs the base handling first, then sends each action to a panel message; most actions are
     * passed on only while the panel is in front.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case SESSION:
                // A session event reuses the connect-failure message 2033 with arg 1, carrying the
                // error text instead of a code.
                if (front) {
                    mHandler.sendMessage(MessageFactory.createMessage(2033, 1, notifyModel.getErrorMsg()));
                }
                break;
            case CLOUD_VIDEO:
                handleVideoInfo(notifyModel);
                break;
            case FRAME_DATA:
                // Each frame sends an empty 2052, so this fires once per frame event.
                mHandler.sendEmptyMessage(2052);
                break;
            case WIFI_SIGNAL:
                handleWifiSignal(notifyModel);
                break;
            case SLEEP:
                if (front) {
                    handleSleep(notifyModel);
                }
                break;
            case FIRMWARE_UPGRADE:
                if (front) {
                    handleFirmwareUpgrade(notifyModel);
                }
                break;
            case ALERT_SIREN:
                handleAlertSiren(notifyModel);
                break;
            default:
                break;
        }
    }

    private void handleAlertSiren(CameraNotifyModel notifyModel) {
        // Ignores events tagged for another instance; status 1 counts as success and any other
        // status as an error, both under code 2005.
        if (notifyModel.getHashCode() != System.identityHashCode(this)){
            return;
        }
        if (notifyModel.getStatus() == 1) {
            resultSuccess(2005, notifyModel.getObj());
        } else {
            resultError(2005, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
        }
    }

    private void handleFirmwareUpgrade(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            // Only REQUEST_STATUS is handled, and its object is passed on under 3010; other
            // sub-actions are dropped.
            case REQUEST_STATUS:
                L.d("CameraPanelModel", "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(3010, notifyModel.getObj());
                break;
        }
    }

    private void handleVideoInfo(CameraNotifyModel notifyModel) {
        if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
            if (front){
                // Uses arg 1 together with the payload, and posts only while the panel is in
                // front.
                mHandler.sendMessage(MessageFactory.createMessage(2080, 1, notifyModel.getObj()));
            }
        }
    }

    private void handleSleep(CameraNotifyModel notifyModel) {
        if (notifyModel.getHashCode() != System.identityHashCode(this)){
            return;
        }
        int status = notifyModel.getStatus();
        switch (status) {
            // Status 1 reports the device's current sleep flag, status 2 reports an error, and any
            // other status is ignored.
            case 1:
                resultSuccess(2082, deviceControl.isSleepOpen());
                break;
            case 2:
                resultError(2082, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
                break;
        }
    }

    private void handleWifiSignal(CameraNotifyModel notifyModel) {
        if (notifyModel.getHashCode() != System.identityHashCode(this)){
            return;
        }
        int status = notifyModel.getStatus();
        switch (status) {
            case 1:
                // Success and error use different codes here: 2000 with the signal as a string,
                // and 1999 for errors.
                resultSuccess(2000, String.valueOf(notifyModel.getObj()));
                break;
            case 2:
                resultError(1999, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
                break;
        }
    }

    @Override
    public void requestWifiSignal() {
        deviceControl.requestWifiSignal();
    }

    @Override
    public String getCurrentPlaybackDay() {
        return currentPlaybackDay;
    }

    /**
     * Sets the talking flag from the result: on success it becomes true and 2022 is sent, on
     * failure it becomes false and 2021 is sent.
     */
    @Override
    public void startTalk() {
        cameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                talking = true;
                mHandler.sendEmptyMessage(2022);
            }
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                talking = false;
                mHandler.sendEmptyMessage(2021);
            }
        });
    }
    @Override
    public void stopTalk() {
        cameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                talking = false;
                mHandler.sendEmptyMessage(2023);
            }
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // Failure is treated the same as success: talking is cleared and 2023 is sent, so
                // the UI always leaves talk mode.
                talking = false;
                mHandler.sendEmptyMessage(2023);
            }
        });
    }


    @Override
    public boolean isSupportPTZ() {
        return deviceControl.isSupportPTZ();
    }

    @Override
    public void snapShot(String path) {
        if (cameraP2P != null){
            // Captures from the current playMode; message 2017 carries the callback data on
            // success.
            cameraP2P.snapshot(path, mContext, playMode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessage(2017, 0, data));
                }
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessage(2017, 1));
                }
            });
        }
    }

    @Override
    public void snapshot(String path, String name) {
        if (cameraP2P != null){
            // Takes a snapshot without a callback or handler message.
            cameraP2P.snapshotSilence(path, name);
        }
    }

    /**
     * The recording flag follows the start result: true with 2019 on success, false with 2018 on
     * failure.
     */
    @Override
    public void startVideoRecord(String path, String name) {
        if (cameraP2P != null){
            cameraP2P.startRecordLocalMp4(path, name, mContext, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    recording = true;
                    mHandler.sendEmptyMessage(2019);
                }
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    recording = false;
                    mHandler.sendEmptyMessage(2018);
                }
            });
        }
    }

    @Override
    public boolean isDeviceSleep() {
        return deviceControl.isSleepOpen();
    }

    @Override
    public void enableDeviceSleep(boolean enable) {
        deviceControl.enableSleep(enable);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return playMode;
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        playMode = mode;
    }

    @Override
    public void onDestroy() {
        // Clears the P2P fields and nulls both business objects, so requestCameraInfo and
        // queryCameraThemeUI do nothing after this.
        p2pId = null;
        p2pInitInfo = null;
        if (cameraBusiness != null) {
            cameraBusiness.onDestroy();
            cameraBusiness = null;
        }
        if (hBusiness != null) {
            hBusiness.onDestroy();
            hBusiness = null;
        }
        // The base class is torn down before the shared P2P camera in the factory is destroyed.
        super.onDestroy();
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public boolean isFont() {
        return front;
    }

    @Override
    public void startPtz(PTZDirection ptzDirection) {
        deviceControl.startPtz(ptzDirection);
    }

    @Override
    public void stopPtz() {
        deviceControl.stopPtz();

    }

    @Override
    public boolean isSupportSleep() {
        return deviceControl.isSupportSleep();
    }

    @Override
    public int getVideoNum() {
        return videoNum;
    }

    @Override
    public boolean isSupportAlertSiren() {
        return deviceControl.isSupportAlertSiren();
    }

    @Override
    public void requestAlertSiren(boolean open) {
        deviceControl.requestAlertSiren(open);
    }

    @Override
    public boolean isOpenAlertSiren() {
        return deviceControl.isOpenAlertSiren();
    }

    @Override
    public int getmCurrentVideoClarity() {
        return videoClarity;
    }

    /**
     * Written only by the startTalk and stopTalk callbacks and read by isTalking.
     */
    private boolean talking;
    /**
     * Loaded from preferences or the server list in saveCallMode; callMode() reads the preference
     * instead of this field.
     */
    private int callMode;

}

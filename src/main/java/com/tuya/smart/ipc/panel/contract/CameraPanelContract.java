/*
 * Pairs the two sides of the live camera panel. IpcCameraPanelView holds the callbacks that change
 * the screen, and CameraPanelActivity implements it. IpcCameraPanelModel holds the device-side
 * queries and commands for connection, playback, talk, mute, clarity, recording, snapshots, PTZ,
 * sleep and the siren.
 */
package com.tuya.smart.ipc.panel.contract;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/** The live camera panel: what its screen shows, and what its model does with the camera. */
public interface CameraPanelContract {

    interface IpcCameraPanelView {
        void allControllerBtnEnableState(boolean enable);
        void changeBtTalkbackStatus(boolean talking, int callMode);
        void changeCallmodeView(int callMode);
        void changeShowMode(int mode, boolean changed);
        void closeClarityView();
        void dissmissPhoto();
        void errorCameraLiveUI(int tipResId, int buttonResId);
        void errorMonitorUI(int tipResId, int buttonResId);
        void hideLoading();
        boolean isScreenOperatorVisible();
        /**
         * CameraPanelActivity shows the sound-on label for 1 and the mute label for any other
         * value.
         */
        void muteView(int mute);
        void noDeviceOnline();
        void otherControllerBtnEableByRecordState(boolean enable);
        void screenFullPtzShow(boolean show);
        void screenToolBarShow(boolean show);
        void screenViewConfigurationChanged(boolean portrait);
        /**
         * CameraPanelActivity labels 4 as HD and every other value as SD; its clarity button
         * requests 2 or 4 through the presenter.
         */
        void setClarityView(int clarity);
        void setClarityViewFail();
        void showCameraLiveUI();
        void showPhoto(String path, String tip);
        void showToast(int resId, int type);
        void showVideoLoading(int type, int tipResId);
        void startRecordRefresh();
        void startSnapshot();
        void startVideoSnapshot();
        void stopRecordRefresh();
        void stopSingleSpeakingWithOutMute();
        void updateAlertSirenState(boolean open);
        void updateMenuPrivacy(boolean isPrivate);
        void updateTitle(String title);
        void updateWifiSignal(String signal);
        void versionCheckSuccCallback(String version, UpgradeInfoBean bean);
    }

    interface IpcCameraPanelModel {
        String getDevId();
        String getProductId();
        boolean isInitCamera();
        boolean isShare();
        void onResume();
        void onPause();
        void onDestroy();
        boolean inOnline();
        int getSdkProvider();
        String getDeviceName();
        void createDevice();
        void requestCameraInfo();
        int callMode();
        int stateSDCard();
        void checkCameraVersion();
        void changeShowMode(int mode);
        int getShowMode();
        void getMuteValue();
        boolean isMuting();
        /**
         * Mute is read by getMuteValue and is set or restored for a given play mode;
         * resumeMuteValue also takes the value to restore.
         */
        void setMuteValue(ICameraP2P.PLAYMODE playmode);
        void resumeMuteValue(ICameraP2P.PLAYMODE playmode, int value);
        void setVideoClarity(int clarity);
        void stopVideoRecord();
        void getVideoClarity();
        void generateMonitor(Object videoView);
        /**
         * Stored mute value for live view, read and written as a pair.
         */
        int getLiveLastMuteValue();
        void setLiveLastMuteValue(int muteValue);
        boolean isConnect();
        /**
         * connect and disconnect pair with isConnect; startPlay and stopPlay pair with isPlaying.
         */
        void connect();
        void disconnect();
        void startPlay();
        void stopPlay();
        void requestWifiSignal();
        String getCurrentPlaybackDay();
        /**
         * startTalk and stopTalk pair with isTalking.
         */
        void startTalk();
        void stopTalk();
        boolean isSupportPTZ();
        /**
         * The two snapshot calls differ in case and arguments: one takes only a path, the other a
         * path and a file name, like startVideoRecord.
         */
        void snapShot(String path);
        void snapshot(String path, String name);
        void startVideoRecord(String path, String name);
        boolean isDeviceSleep();
        void enableDeviceSleep(boolean enable);
        boolean isPlaying();
        boolean isRecording();
        /**
         * mode and setPlayMode read and write a value of the same PLAYMODE type that the mute
         * calls take.
         */
        ICameraP2P.PLAYMODE mode();
        void setPlayMode(ICameraP2P.PLAYMODE mode);
        boolean isTalking();
        boolean isFont();
        void startPtz(PTZDirection ptzDirection);
        void stopPtz();
        boolean isSupportSleep();
        int getVideoNum();
        boolean isSupportAlertSiren();
        void requestAlertSiren(boolean open);
        boolean isOpenAlertSiren();
        int getmCurrentVideoClarity();
    }
}

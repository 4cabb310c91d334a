// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P (one P2P camera session: connect, preview, playback, talk, mute, record, snapshot).
package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

public interface ICameraP2P {
    enum PLAYMODE {LIVE, PLAYBACK}

    void createDevice(OperationDelegateCallBack callBack, int p2pType, String devId, String p2pId, String initStr, String uid, String traceId);

    void createDevice(OperationDelegateCallBack callBack, ConfigCameraBean config);

    void connect(OperationDelegateCallBack callBack, String p2pId, String password, String localKey, String ices, String pv, String traceId);

    void connect(OperationDelegateCallBack callBack);

    void connectPlayback();

    void disconnect(OperationDelegateCallBack callBack);

    boolean isConnecting();

    void generateCameraView(Object view);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void startPreview(OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    int getMute(PLAYMODE mode);

    void setMute(PLAYMODE mode, int mute, OperationDelegateCallBack callBack);

    void getVideoClarity(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    boolean isTalking();

    void snapshot(String dir, Context context, PLAYMODE mode, OperationDelegateCallBack callBack);

    void snapshotSilence(String dir, String name);

    void startRecordLocalMp4(String dir, String name, Context context, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    boolean isRecording();

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);
}

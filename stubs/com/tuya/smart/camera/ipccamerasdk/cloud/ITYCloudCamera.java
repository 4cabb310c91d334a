// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera (plays a camera's cloud recordings).
package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public interface ITYCloudCamera {
    void createCloudDevice(String cacheDir, String devId);

    void generateCloudCameraView(IRegistorIOTCListener view);

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    void configCloudDataTags(String tags, OperationDelegateCallBack cb);

    void playCloudDataWithStartTime(int startTime, int endTime, boolean mute, String authorityJson, String encryptKey,
                                    OperationCallBack started, OperationCallBack finished);

    void pausePlayCloudVideo(OperationDelegateCallBack cb);

    void resumePlayCloudVideo(OperationDelegateCallBack cb);

    void stopPlayCloudVideo(OperationDelegateCallBack cb);

    int getCloudMute();

    void setCloudMute(int mute, OperationDelegateCallBack cb);

    void snapshot(String dir, OperationDelegateCallBack cb);

    void startRecordLocalMp4(String dir, String name, OperationDelegateCallBack cb);

    void stopRecordLocalMp4(OperationDelegateCallBack cb);

    void deinitCloudCamera();
}

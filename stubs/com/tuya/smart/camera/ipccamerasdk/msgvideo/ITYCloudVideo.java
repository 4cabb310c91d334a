// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo (plays the media of a camera message).
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public interface ITYCloudVideo {
    void createCloudDevice(String cacheDir, String devId, OperationDelegateCallBack cb);

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnDelegateP2PCameraListener();

    void playAudio(String url, int startTime, String encryptKey, OperationCallBack started, OperationCallBack finished);

    void pauseAudio(OperationCallBack cb);

    void resumeAudio(OperationCallBack cb);

    void stopAudio(OperationCallBack cb);

    void audioClose();

    void audioOpen();

    void generateCloudCameraView(IRegistorIOTCListener view);

    void playVideo(String url, int startTime, String encryptKey, OperationCallBack started, OperationCallBack finished);

    void pauseVideo(OperationCallBack cb);

    void resumeVideo(OperationCallBack cb);

    void stopVideo(OperationCallBack cb);

    void deinitCloudVideo();
}

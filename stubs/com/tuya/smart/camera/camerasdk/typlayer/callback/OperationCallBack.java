// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack (result of a cloud video/audio operation, with the camera that ran it).
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}

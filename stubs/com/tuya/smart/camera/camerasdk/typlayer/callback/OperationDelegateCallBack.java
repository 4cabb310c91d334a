// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack (result of one P2P camera operation).
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}

package com.tuya.smart.ipc.debugtool.api;

/** The result of one operation of the P2P debug service. */
public interface OperationDebugAPICallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}

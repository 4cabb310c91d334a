package com.tuya.smart.bluemesh.callback;

/** The answer to a request for a free group address (local id, hex) of a mesh. */
public interface IMeshGetEnableGroupCallback {
    void onSuccess(String localId);

    void onFail(String errorMsg);
}

// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.IOtaListener.
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);

    default void onTimeout(int otaType) {
    }
}

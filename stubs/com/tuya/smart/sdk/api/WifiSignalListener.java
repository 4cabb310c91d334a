// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.WifiSignalListener.
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String errorCode, String errorMsg);
}

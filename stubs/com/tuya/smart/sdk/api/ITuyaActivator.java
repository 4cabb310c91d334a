// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ITuyaActivator (one pairing run).
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}

// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ISmartUpdateListener (scenes changed in the cloud).
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();

    void onCollectionsUpdateListener();
}

// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ITuyaGateway (a gateway and its sub-devices).
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
    void getSubDevList(ITuyaDataCallback callback);

    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();
}

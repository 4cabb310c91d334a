// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.ITuyaGwSearcher (finds wired gateways on the LAN).
package com.tuya.smart.home.sdk.api;

public interface ITuyaGwSearcher {
    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}

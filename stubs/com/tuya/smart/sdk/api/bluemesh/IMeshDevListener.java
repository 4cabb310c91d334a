// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.bluemesh.IMeshDevListener (reports of a mesh's sub-devices).
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dps, boolean isFromLocal);

    void onStatusChanged(List<String> online, List<String> offline, String gwId);

    void onNetworkStatusChanged(String devId, boolean status);

    default void onRawDataUpdate(byte[] bytes) {
    }

    default void onDevInfoUpdate(String devId) {
    }

    void onRemoved(String devId);
}

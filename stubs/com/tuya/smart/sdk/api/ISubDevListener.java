// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ISubDevListener.
package com.tuya.smart.sdk.api;

public interface ISubDevListener {
    void onSubDevDpUpdate(String nodeId, String dps);

    void onSubDevRemoved(String nodeId);

    void onSubDevAdded(String nodeId);

    default void onSubDevInfoUpdate(String devId) {
    }

    default void onSubDevStatusChanged(java.util.List<String> onlineNodeIds, java.util.List<String> offlineNodeIds, String gwId) {
    }

    default void onSubDevStatusChanged(java.util.List<String> onlineNodeIds, java.util.List<String> offlineNodeIds) {
    }
}

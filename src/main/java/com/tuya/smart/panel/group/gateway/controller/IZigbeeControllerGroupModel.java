package com.tuya.smart.panel.group.gateway.controller;

import java.util.List;

/**
 * The devices that a Zigbee controller (a wireless switch under a gateway) drives as one group.
 */
public interface IZigbeeControllerGroupModel {
    void queryZigbeeDeviceListToAddGroup(long homeId, String gwId, String parentId, String groupId);

    void saveZigbeeDeviceListToGroup(long homeId, String gwId, List<String> deviceIdList, String groupId);

    void addGateWayZigbeeGroup(String zigbeeId, String groupId, List<String> deviceIdList);

    void delGateWayZigbeeGroup(String zigbeeId, String groupId, List<String> deviceIdList);

    void onDestroy();
}

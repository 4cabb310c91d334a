package com.tuya.smart.panel.group.wifi;

import java.util.List;

/**
 * The cloud calls of a Wi-Fi standard group: create it, list the devices that can join, save its members.
 */
public interface IGroupWifiDeviceListModel {
    void createWifiGroup(long homeId, String groupName, List<String> devIds);

    void queryWifiGroupDeviceList(long homeId, String productId, long groupId);

    void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId);

    void onDestroy();
}

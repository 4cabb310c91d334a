// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean (a Zigbee group the cloud made).
package com.tuya.smart.sdk.bean;

public class CloudZigbeeGroupCreateBean {
    private long groupId;
    private String localId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}

// Stand-in for the vendor's SDK: com.tuya.smart.interior.device.bean.GroupIcon (a picture for a group).
package com.tuya.smart.interior.device.bean;

public class GroupIcon {
    private String url;
    private String cloudKey;
    private boolean isDefault;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}

// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.ShareIdBean (the devices and groups to share).
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ShareIdBean {
    private List<String> devIds;
    private List<Long> meshIds;

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<Long> getMeshIds() {
        return meshIds;
    }

    public void setMeshIds(List<Long> meshIds) {
        this.meshIds = meshIds;
    }
}

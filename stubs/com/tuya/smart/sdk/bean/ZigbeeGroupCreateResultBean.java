// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean (which devices joined or left a Zigbee group).
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ZigbeeGroupCreateResultBean {
    private List<String> success;
    private List<String> failure;

    public List<String> getSuccess() {
        return success;
    }

    public void setSuccess(List<String> success) {
        this.success = success;
    }

    public List<String> getFailure() {
        return failure;
    }

    public void setFailure(List<String> failure) {
        this.failure = failure;
    }
}

// Stand-in for the vendor's SDK: com.tuya.smart.interior.config.bean.ConfigDevResp (the devices paired with one token).
package com.tuya.smart.interior.config.bean;

import com.tuya.smart.interior.device.bean.GwDevResp;
import java.util.List;

public class ConfigDevResp {
    private List<GwDevResp> successDevices;
    private List<GwDevResp> failedDevices;

    public List<GwDevResp> getSuccessDevices() {
        return successDevices;
    }

    public void setSuccessDevices(List<GwDevResp> successDevices) {
        this.successDevices = successDevices;
    }

    public List<GwDevResp> getFailedDevices() {
        return failedDevices;
    }

    public void setFailedDevices(List<GwDevResp> failedDevices) {
        this.failedDevices = failedDevices;
    }
}

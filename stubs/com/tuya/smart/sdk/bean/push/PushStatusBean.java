// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.push.PushStatusBean (whether push is on for this phone).
package com.tuya.smart.sdk.bean.push;

public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}

// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.bean.DpsParseBean (a mesh command already in dp form).
package com.tuya.smart.android.blemesh.bean;

public class DpsParseBean {
    private String dps;

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }
}

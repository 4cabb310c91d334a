// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.SceneDefaultCodeBean (the codes of a room's on and off scenes).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneDefaultCodeBean {
    private String onCode;
    private String offCode;

    public String getOnCode() {
        return onCode;
    }

    public void setOnCode(String onCode) {
        this.onCode = onCode;
    }

    public String getOffCode() {
        return offCode;
    }

    public void setOffCode(String offCode) {
        this.offCode = offCode;
    }
}

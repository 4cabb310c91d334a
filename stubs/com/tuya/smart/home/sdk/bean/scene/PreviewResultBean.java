// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.PreviewResultBean (the answer to a light scene preview).
package com.tuya.smart.home.sdk.bean.scene;

public class PreviewResultBean {
    private boolean success;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

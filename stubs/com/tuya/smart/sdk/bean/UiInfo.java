// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.UiInfo (a product's panel).
package com.tuya.smart.sdk.bean;

public class UiInfo {
    private String ui;
    private String type;
    private String phase;
    private String appRnVersion;
    private Boolean rnFind;

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public Boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(Boolean rnFind) {
        this.rnFind = rnFind;
    }
}

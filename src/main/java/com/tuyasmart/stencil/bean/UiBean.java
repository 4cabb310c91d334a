package com.tuyasmart.stencil.bean;

import java.util.Map;

/**
 * The cloud's answer to a panel UI upgrade request: the UI's newest version, its type ("RN" or
 * "H5") and its files (name to content).
 */
public class UiBean {
    private String version;
    private String uiType;
    private Map<String, String> files;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Map<String, String> getFiles() {
        return files;
    }

    public void setFiles(Map<String, String> files) {
        this.files = files;
    }
}

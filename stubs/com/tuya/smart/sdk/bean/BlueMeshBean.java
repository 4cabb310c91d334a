// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.BlueMeshBean (a Bluetooth mesh of a home).
package com.tuya.smart.sdk.bean;

public class BlueMeshBean implements java.io.Serializable {
    private String meshId;
    private String code;
    private String password;
    private String localKey;
    private String name;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean (what a P2P camera session is created with).
package com.tuya.smart.camera.ipccamerasdk.bean;

public class ConfigCameraBean {
    private int p2pType;
    private String p2pId, token, initString, localId, localKey, password, clientTraceId, devId;

    public int getP2pType() { return p2pType; }
    public void setP2pType(int p2pType) { this.p2pType = p2pType; }
    public String getP2pId() { return p2pId; }
    public void setP2pId(String p2pId) { this.p2pId = p2pId; }
    public void setToken(String token) { this.token = token; }
    public String getInitString() { return initString; }
    public void setInitString(String initString) { this.initString = initString; }
    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public void setLocalKey(String localKey) { this.localKey = localKey; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getClientTraceId() { return clientTraceId; }
    public void setClientTraceId(String clientTraceId) { this.clientTraceId = clientTraceId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
}

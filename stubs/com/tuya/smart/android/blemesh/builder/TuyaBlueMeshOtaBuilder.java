// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder (settings of a mesh node firmware upgrade).
package com.tuya.smart.android.blemesh.builder;

public class TuyaBlueMeshOtaBuilder {
    private byte[] data;
    private String meshId;
    private String devId;
    private String nodeId;
    private String mac;
    private String productKey;
    private String version;
    private com.tuya.smart.android.blemesh.api.MeshUpgradeListener tuyaBlueMeshActivatorListener;

    public TuyaBlueMeshOtaBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public TuyaBlueMeshOtaBuilder setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public String getMeshId() {
        return meshId;
    }

    public TuyaBlueMeshOtaBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public TuyaBlueMeshOtaBuilder setNodeId(String nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    public String getNodeId() {
        return nodeId;
    }

    public TuyaBlueMeshOtaBuilder setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public TuyaBlueMeshOtaBuilder setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public String getProductKey() {
        return productKey;
    }

    public TuyaBlueMeshOtaBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public TuyaBlueMeshOtaBuilder setTuyaBlueMeshActivatorListener(com.tuya.smart.android.blemesh.api.MeshUpgradeListener tuyaBlueMeshActivatorListener) {
        this.tuyaBlueMeshActivatorListener = tuyaBlueMeshActivatorListener;
        return this;
    }

    public com.tuya.smart.android.blemesh.api.MeshUpgradeListener getTuyaBlueMeshActivatorListener() {
        return tuyaBlueMeshActivatorListener;
    }

    public TuyaBlueMeshOtaBuilder bulid() {
        return this;
    }
}

// Stand-in for the vendor's SDK: com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean (a SIG mesh node found by a search).
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    private Object scanRecordBean;
    private Object capabilities;
    private Object element;
    private Object meshBeacon;
    private Object provisionedMeshNode;
    private Object unprovisionedMeshNode;

    public Object getScanRecordBean() {
        return scanRecordBean;
    }

    public void setScanRecordBean(Object scanRecordBean) {
        this.scanRecordBean = scanRecordBean;
    }

    public Object getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(Object capabilities) {
        this.capabilities = capabilities;
    }

    public Object getElement() {
        return element;
    }

    public void setElement(Object element) {
        this.element = element;
    }

    public Object getMeshBeacon() {
        return meshBeacon;
    }

    public void setMeshBeacon(Object meshBeacon) {
        this.meshBeacon = meshBeacon;
    }

    public Object getProvisionedMeshNode() {
        return provisionedMeshNode;
    }

    public void setProvisionedMeshNode(Object provisionedMeshNode) {
        this.provisionedMeshNode = provisionedMeshNode;
    }

    public Object getUnprovisionedMeshNode() {
        return unprovisionedMeshNode;
    }

    public void setUnprovisionedMeshNode(Object unprovisionedMeshNode) {
        this.unprovisionedMeshNode = unprovisionedMeshNode;
    }

}

package com.tuya.smart.ipc.camera.clouddisk.bean;

/** One camera (node) of a recorder on the cloud disk: whether it records there, and the cloud's error code of the last change. */
public class DiskSubIdPropertyBean {
    private String nodeId;
    private boolean openStatus;
    private String errorLocalCode;

    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public boolean getOpenStatus() { return openStatus; }
    public void setOpenStatus(boolean openStatus) { this.openStatus = openStatus; }
    public String getErrorLocalCode() { return errorLocalCode; }
    public void setErrorLocalCode(String errorLocalCode) { this.errorLocalCode = errorLocalCode; }
}

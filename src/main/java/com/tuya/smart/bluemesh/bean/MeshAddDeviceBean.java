package com.tuya.smart.bluemesh.bean;

/**
 * One row of the mesh add dialog: the node's id (its mac), status (MeshNewAddDeviceAdapter's ADD_DEVICE_*),
 * name, icon and product; data is the added device's id, or the failed node's search bean as JSON.
 */
public class MeshAddDeviceBean {
    private String id;
    private int status;
    private String name;
    private String iconUrl;
    private String productId;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

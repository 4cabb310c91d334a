// Stand-in for the vendor's SDK: com.tuya.smart.interior.device.bean.GroupRespBean (a group the cloud made).
package com.tuya.smart.interior.device.bean;

public class GroupRespBean {
    private long id;
    private String name;
    private int groupType;
    private String productId;
    private String meshId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }
}

/*
 * Holds an id and uuid, one CategoryLevelThirdBean and a list of more of them. Setters keep the
 * passed references as is, so a list handed in here is shared with the caller, not copied.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * The data of a scanned device QR code.
 */
public class ScanActionDataBean {
    private String id;
    private String uuid;
    private CategoryLevelThirdBean productSchemeData;
    /**
     * Null until set, so code reading it has to allow for both null and empty.
     */
    private List<CategoryLevelThirdBean> wgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public CategoryLevelThirdBean getProductSchemeData() {
        return productSchemeData;
    }

    public void setProductSchemeData(CategoryLevelThirdBean productSchemeData) {
        this.productSchemeData = productSchemeData;
    }

    public List<CategoryLevelThirdBean> getWgList() {
        return wgList;
    }

    public void setWgList(List<CategoryLevelThirdBean> wgList) {
        this.wgList = wgList;
    }
}

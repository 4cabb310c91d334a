/*
 * Selectable list item that wraps either a device or a group, tagged by type, with its checked
 * state, a disable flag and a product id. The presenter compares product ids and types between
 * items to decide which ones to disable.
 */
package com.tuya.smart.light.group.base;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class DevCheckBean {
    public static final int TYPE_DEV_CHECK_DEVICE = 0;
    public static final int TYPE_DEV_CHECK_GROUP = 1;
    private boolean checked;
    private DeviceBean deviceBean;
    private GroupBean groupBean;
    /**
     * Holds TYPE_DEV_CHECK_DEVICE or TYPE_DEV_CHECK_GROUP; the presenter uses it to pick which
     * bean to read and whether a selection means joining a group.
     */
    private int type;
    /**
     * Set by the presenter's chooseDev when the item's product differs from the selected one, or
     * when it is a second group of the same product.
     */
    private boolean needDisable;
    private String productId;
    private int displayOrder;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    /**
     * Also takes the device's product id, so the argument must be non-null; calling setProductId
     * afterwards replaces that value.
     */
    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        this.productId = deviceBean.productId;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    /**
     * Also takes the group's product id, so the argument must be non-null; the last of
     * setDeviceBean or setGroupBean decides productId.
     */
    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
        this.productId = groupBean.getProductId();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedDisable() {
        return needDisable;
    }

    public void setNeedDisable(boolean needDisable) {
        this.needDisable = needDisable;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}

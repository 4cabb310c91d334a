// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean (a kind of condition an automation may use).
package com.tuya.smart.home.sdk.bean.scene.condition;

public class ConditionListBean implements java.io.Serializable {
    private String entitySubId;
    private String entityName;
    private int entityType;
    private String name;
    private String type;
    private String iconUrl;

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The range of a "value" kind (min, max, step, scale, unit). */
    private com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean;

    public com.tuya.smart.android.device.bean.ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }
}

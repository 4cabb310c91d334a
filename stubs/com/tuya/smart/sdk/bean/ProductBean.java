// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.ProductBean (a product with its schema and panel).
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProductBean {
    private long attribute;
    private String communication;
    private boolean lightStandard;
    private String id;
    private String name;
    private String category;
    private String schema;
    private int capability;
    private boolean supportGroup;
    private Map<String, Object> panelConfig;
    private UiInfo uiInfo;
    private Shortcut shortcut;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public Shortcut getShortcut() {
        return shortcut;
    }

    public void setShortcut(Shortcut shortcut) {
        this.shortcut = shortcut;
    }

    /** The input types of the data points (JSON array of {id, inputType}). */
    private String schemaExt;

    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public SchemaInfo getSchemaInfo() {
        if (schema == null) return null;
        SchemaInfo info = new SchemaInfo();
        info.schema = schema;
        return info;
    }

    public static class SchemaInfo {
        private String schema;

        public String getSchema() {
            return schema;
        }

        public Map<String, SchemaBean> getSchemaMap() {
            Map<String, SchemaBean> map = new LinkedHashMap<>();
            for (Object o : JSON.parseArray(schema)) {
                SchemaBean b = SchemaBean.fromJson((JSONObject) o);
                map.put(b.getId(), b);
            }
            return map;
        }

        public Map<String, SchemaBean> getDpCodeSchemaMap() {
            Map<String, SchemaBean> map = new LinkedHashMap<>();
            for (SchemaBean b : getSchemaMap().values()) map.put(b.getCode(), b);
            return map;
        }
    }

    public static class Shortcut {
        private int switchDp;

        public int getSwitchDp() {
            return switchDp;
        }

        public void setSwitchDp(int switchDp) {
            this.switchDp = switchDp;
        }
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    /** How the product talks: "wifi", "ble", "wifi_ble"... */
    public String getCommunication() {
        return communication;
    }

    public void setCommunication(String communication) {
        this.communication = communication;
    }

    public boolean hasWifi() {
        return communication == null || communication.contains("wifi");
    }

    public boolean hasBluetooth() {
        return communication != null && communication.contains("ble");
    }

    public boolean isLightStandard() {
        return lightStandard;
    }

    public void setLightStandard(boolean lightStandard) {
        this.lightStandard = lightStandard;
    }
}

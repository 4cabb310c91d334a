// Stand-in for the vendor's SDK: com.tuya.smart.android.device.bean.SchemaBean (one data point of a product schema).
package com.tuya.smart.android.device.bean;

import com.alibaba.fastjson.JSONObject;

public class SchemaBean {
    private String id;
    private String code;
    private String name;
    private String type;
    private String mode;
    private String schemaType;
    private String property;
    private String iconname;
    /** How long a state of this data point can last in a scene condition ("duration"), and at most how long. */
    private String calType;
    private long maxSeconds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getCalType() {
        return calType;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public static SchemaBean fromJson(JSONObject o) {
        SchemaBean b = new SchemaBean();
        b.id = o.getString("id");
        b.code = o.getString("code");
        b.name = o.getString("name");
        b.type = o.getString("type");
        b.mode = o.getString("mode");
        b.iconname = o.getString("iconname");
        b.calType = o.getString("calType");
        b.maxSeconds = o.getLongValue("maxSeconds");
        Object p = o.get("property");
        b.property = p == null ? null : (p instanceof String ? (String) p : ((JSONObject) p).toJSONString());
        JSONObject pj = p instanceof JSONObject ? (JSONObject) p : (p instanceof String ? JSONObject.parseObject((String) p) : null);
        b.schemaType = pj != null ? pj.getString("type") : o.getString("schemaType");
        return b;
    }
}

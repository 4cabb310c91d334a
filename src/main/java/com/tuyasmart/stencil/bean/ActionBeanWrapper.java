package com.tuyasmart.stencil.bean;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import java.io.Serializable;
import java.util.List;

/**
 * A data point a scene action or condition can use, with the value chosen for it: its id (dpId), name, type ("bool", "enum", "value"...), choices (rangeKeys named by rangeValues) or value schema, the chosen key and its display, and the entity (device) it belongs to.
 */
public class ActionBeanWrapper implements Serializable {
    private long id;
    private long dpId;
    private String name;
    private String type;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    private ValueSchemaBean valueSceheamData;
    private Object chooseKey;
    private String chooseRangeValue;
    private String entityId;
    private String entityName;
    private String entitySubId;
    private int entityType;
    private String iconUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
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

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    /** The chosen key's name among the range values, else the key as text (as set while none is chosen). */
    public String getChooseRangeValue() {
        if (chooseKey == null) {
            return chooseRangeValue;
        }
        int i = rangeKeys == null || rangeValues == null ? -1 : rangeKeys.indexOf(chooseKey);
        return i >= 0 && i < rangeValues.size() ? rangeValues.get(i) : String.valueOf(chooseKey);
    }

    public void setChooseRangeValue(String chooseRangeValue) {
        this.chooseRangeValue = chooseRangeValue;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

package com.tuya.smart.dashboard.bean;

import java.util.List;

/**
 * The units that a dashboard field can be shown in.
 */
public class UnitBean {
    private String fieldName;
    private List<String> units;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<String> getUnits() {
        return units;
    }

    public void setUnits(List<String> units) {
        this.units = units;
    }
}

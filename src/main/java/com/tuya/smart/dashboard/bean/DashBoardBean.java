package com.tuya.smart.dashboard.bean;

/**
 * One value of the home dashboard (e.g. indoor temperature): its name, value ("--" when there is
 * none), unit and the field whose unit can be chosen.
 */
public class DashBoardBean {
    private long id;
    private String name;
    private String value;
    private String unit;
    private String fieldName;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}

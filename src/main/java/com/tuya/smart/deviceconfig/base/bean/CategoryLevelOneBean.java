/*
 * Plain holder for one tab of the category picker: its shown name, a code and an int type, each
 * with a getter and setter and no checks.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * A tab of the category picker.
 */
public class CategoryLevelOneBean {
    private String name;
    private String level1Code;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel1Code() {
        return level1Code;
    }

    public void setLevel1Code(String level1Code) {
        this.level1Code = level1Code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

package com.tuyasmart.stencil.bean;

/**
 * Display extension of one data point of a device's schema: how its value is entered and shown
 * (inputType "percent", "percent1", ...). Parsed from the product's schema extension JSON.
 */
public class SchemaExt {
    private String id;
    private String inputType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}

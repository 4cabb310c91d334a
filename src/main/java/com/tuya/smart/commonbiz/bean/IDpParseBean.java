package com.tuya.smart.commonbiz.bean;

/**
 * One data point of a device or group, read from its product schema and its current values.
 */
public interface IDpParseBean {
    String getDpId();

    /** The schema type: "bool", "enum", "value", "string"... */
    String getType();

    /** The data point's name, as the device names it or else the schema's. */
    String getName();

    Object getCurDpValue();

    /** Takes a value that the device reported. */
    void updateCurDpValue(Object value);

    /** The command that flips/steps the data point from its current value: {"dpId": value}. */
    String getDps();

    /** The command that sets the data point to the value: {"dpId": value}. */
    String getDps(Object value);
}

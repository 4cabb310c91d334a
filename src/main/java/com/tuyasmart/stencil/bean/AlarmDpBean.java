/*
 * Holds one data point offered in a timer: its id and name, the lists of keys and their display
 * names, and two int fields for the default and picked choices.
 */
package com.tuyasmart.stencil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A data point a timer can set: its choices (rangeKeys, named by rangeValues), the default choice (selected) and the one picked (realSelected).
 */
public class AlarmDpBean implements Serializable {
    /**
     * Kept as text, unlike the long dpId of ActionBeanWrapper.
     */
    private String dpId;
    private String dpName;
    /**
     * Paired by position with rangeValues: the name at each position labels the key at the same
     * position.
     */
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * Both ints read 0 until set, since int fields default to zero.
     */
    private int selected;
    private int realSelected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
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

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}

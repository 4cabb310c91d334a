// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint (one settable data point of a function).
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

public class FunctionDataPoint implements java.io.Serializable {
    private String dpCode;
    private int dpId;
    private Object defaultValue;
    private boolean editable;
    private ValueSchemaBean valueSceheamData;
    private String calType;
    private long maxSeconds;

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    /** "duration" when a state of the data point can last in a scene condition (up to maxSeconds). */
    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }
}

package com.tuya.smart.scene.base.bean;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

/**
 * One settable function (data point) of a device as an action choice. functionType: 0 a plain device, 1 a light; valueType names a light function (bright, color1, color2, light_temp).
 */
public class FunctionListBeanWrapper extends ActionBeanWrapper {
    private int functionType;
    private String valueType;
    private boolean editable = true;
    private Object defaultValue;
    private ExtraPropertyBean extraProperty;


    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /** Whether the user may pick the value (else the default value is sent). */
    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ExtraPropertyBean getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(ExtraPropertyBean extraProperty) {
        this.extraProperty = extraProperty;
    }
}

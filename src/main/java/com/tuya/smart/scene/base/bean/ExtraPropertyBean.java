package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * Extra display data of a light action: the colour as ARGB hex and the function code.
 */
public class ExtraPropertyBean implements Serializable {
    private String rgba;
    private String functionCode;

    public String getRgba() {
        return rgba;
    }

    public void setRgba(String rgba) {
        this.rgba = rgba;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}

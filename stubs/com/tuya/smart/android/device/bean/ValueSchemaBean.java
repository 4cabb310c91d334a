// Stand-in for the vendor's SDK: com.tuya.smart.android.device.bean.ValueSchemaBean (the range of a value data point).
package com.tuya.smart.android.device.bean;

public class ValueSchemaBean {
    private int min;
    private int max;
    private int scale;
    private int step;
    private String unit;
    private String type;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package com.tuya.smart.scene.base.bean;

/**
 * What a value slider shows: range, step, scale, unit and the current value. intputType: 1 seconds shown as hours, 2 the same from one, 4 percent, 8 percent from one; inputStyle: 16 brightness, 32 colour temperature.
 */
public class ShowValueBean {
    private int maxValue;
    private int minValue;
    private int scale;
    private int step;
    private String unit;
    private int currentValue;
    private int intputType;
    private int inputStyle;

    public boolean isCountDown() {
        return intputType == 1;
    }

    public boolean isCountDown1() {
        return intputType == 2;
    }

    public boolean isPersent() {
        return intputType == 4;
    }

    public boolean isPersent1() {
        return intputType == 8;
    }

    /** Brightness and colour temperature show their value beside the slider. */
    public boolean isShowDisplay() {
        return inputStyle != 0;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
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

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getIntputType() {
        return intputType;
    }

    public void setIntputType(int intputType) {
        this.intputType = intputType;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(int inputStyle) {
        this.inputStyle = inputStyle;
    }
}

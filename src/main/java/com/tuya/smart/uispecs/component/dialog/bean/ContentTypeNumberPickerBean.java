/*
 * Holds a number picker's value and limits. Its one piece of logic remembers the first current
 * value ever set, so a page can compare it with the latest value to see whether the user changed
 * it.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A number in min..max picked in steps, shown with scale decimals and a unit. getFirst() is the
 * value the page opened with.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private int current;
    private int first;
    private boolean firstSet;
    private int max;
    private int min;
    /**
     * Defaults to 1, so a picker without an explicit step still moves one unit at a time.
     */
    private int step = 1;
    private int scale;
    private String unit;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        // Only the first call records first: setCurrent(5) then setCurrent(8) leaves first at 5
        // and current at 8. Before any call, getFirst returns 0.
        if (!firstSet) {
            first = current;
            firstSet = true;
        }
        this.current = current;
    }

    public int getFirst() {
        return first;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

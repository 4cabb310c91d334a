package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A value in min..max with step and scale; type is one of ContentProgressManager.PROGRESS_TYPE_*.
 * getFirst() is the value the page opened with.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int current;
    private int first;
    private boolean firstSet;
    private int max = 100;
    private int min;
    private int step = 1;
    private int scale;
    private String unit;
    private int type;
    private int[] iconResourceId;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * [0] the decrease icon, [1] the increase icon.
     */
    public int[] getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int[] iconResourceId) {
        this.iconResourceId = iconResourceId;
    }
}

package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A value in min..max (max 100 unless set) with step, scale and unit, shown on a seek bar; type is
 * one of ContentProgressManager.PROGRESS_TYPE_*. getFirst() is the value the page opened with.
 */
public class ContentTypeSeekBarBean extends ContentTypeNumberPickerBean {
    private int type;
    private int[] iconResourceId;

    {
        setMax(100);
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

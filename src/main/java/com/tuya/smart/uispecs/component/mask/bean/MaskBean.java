package com.tuya.smart.uispecs.component.mask.bean;

/**
 * One guide overlay: the layout shown, and whether a tap on its background dismisses it. Two
 * masks with the same layout are the same mask.
 */
public class MaskBean {
    private final int layoutId;
    private final boolean cancelable;

    public MaskBean(int layoutId, boolean cancelable) {
        this.layoutId = layoutId;
        this.cancelable = cancelable;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskBean && ((MaskBean) o).layoutId == layoutId;
    }

    @Override
    public int hashCode() {
        return layoutId;
    }
}

package com.tuya.smart.uispecs.component.mask.listener;

/**
 * Told the layout id of every mask that is dismissed.
 */
public interface MaskDismissCallback {
    void onMaskDismiss(int layoutId);
}

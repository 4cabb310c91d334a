package com.tuya.smart.uispecs.component.mask.listener;

/**
 * Told when its own mask is dismissed.
 */
public interface DismissListener {
    void onMaskDismiss();
}

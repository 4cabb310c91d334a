/*
 * Keeps one first-show flag per instance. It starts true, can be read through one action id, and
 * is switched off by another action id. Every other action returns null.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class LifecycleStatusNativeComponent implements INativeComponent {
    private boolean firstShow = true;

    @Override
    public Object doAction(HybridContext context, int actionId, Object param) {
        if (actionId == R.id.lifecycle_status_is_first_show_action) {
            return firstShow;
        } else if (actionId == R.id.lifecycle_status_first_show_off_action) {
            // Nothing sets the flag back to true, so every later query on this instance returns
            // false.
            firstShow = false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}

/*
 * Abstract base for script-side components that keep the hybrid context they were built with and
 * report a name.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

public abstract class JSComponent {
    public HybridContext mContext;

    public JSComponent(HybridContext context) {
        this.mContext = context;
    }

    public abstract String getName();
}

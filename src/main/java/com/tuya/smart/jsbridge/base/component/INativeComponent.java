package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/** A native part of the web container (toolbar, web view, url rules...) that actions address by ids. */
public interface INativeComponent {
    Object doAction(HybridContext context, int actionId, Object param);

    int getId();
}

/*
 * Wraps one Android Bundle given at construction and hands the same reference back from getBundle.
 */
package com.tuya.smart.panel.base.event;

import android.os.Bundle;

public class GeneralEventModel {

    private Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

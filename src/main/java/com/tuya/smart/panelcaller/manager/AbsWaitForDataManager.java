/*
 * Base for managers that look up panel data of type D by a key of type T, then open the panel with
 * what was found.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

public abstract class AbsWaitForDataManager<T, D>{

    protected T key;
    protected D data;

    public AbsWaitForDataManager(T key) {
        this.key = key;
    }

    public abstract boolean isDataExist();

    public abstract void goPanel(Activity activity);
}

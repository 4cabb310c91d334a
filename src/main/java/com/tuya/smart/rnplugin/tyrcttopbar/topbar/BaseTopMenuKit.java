/*
 * Abstract top-bar menu kit: subclasses use the shared PanelConfig to supply a title, an integer
 * menu type and the more-page navigation.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import android.app.Activity;

import com.tuya.smart.rnplugin.tyrcttopbar.config.PanelConfig;

public abstract class BaseTopMenuKit {

    final PanelConfig config;

    BaseTopMenuKit(PanelConfig config) {
        this.config = config;
    }

    abstract public String getTitle();

    abstract public int getMenuType();

    abstract public void gotoMoreActivity(Activity activity);
}

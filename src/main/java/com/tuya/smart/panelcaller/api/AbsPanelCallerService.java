package com.tuya.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Opens device and group panels.
 */
public abstract class AbsPanelCallerService extends MicroService {
    /** Opens the device's panel, after checking the device can be opened (a tip if not). */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);

    /** Opens the group's panel, after checking the group can be opened (a tip if not). */
    public abstract void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin);

    /** Opens the device's panel. */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    /**
     * Opens the device's panel with extras for it (a scene action being edited); without its own
     * handling it opens the panel as goPanel does.
     */
    public void goPanel(Activity activity, DeviceBean deviceBean, GroupBean groupBean, Bundle extras) {
        goPanel(activity, deviceBean);
    }
}

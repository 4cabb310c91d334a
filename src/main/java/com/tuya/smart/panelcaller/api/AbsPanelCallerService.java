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

    /** Same, with extras for the panel (e.g. from a scanned code). */
    public abstract void goPanelWithCheckAndTip(Activity activity, String devId, Bundle extra);

    /** Opens the group's panel, after checking the group can be opened (a tip if not). */
    public abstract void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin);

    /** Opens the device's panel. */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean);

    /** Opens the device's panel with a scene bundle ("scene") and a bundle handed on to the panel. */
    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle sceneBundle, Bundle transmissionBundle);

    /** Opens the group's panel; an admin gets the dismiss/manage dialog for an empty group. */
    public abstract void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin);

    /** Stops the panel opening in progress. */
    public abstract void cancel();

    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);
}

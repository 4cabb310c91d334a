package com.tuya.smart.panel.base.action;

import android.app.Activity;

import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;

/**
 * Panel presenters of Bluetooth mesh devices and groups: their launch options are a device's,
 * read by the device id.
 */
public class BlueMeshServiceManager {

    public static TYRCTPanelPresenter getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        return new TYRCTSmartPanelPresenter(activity, devId);
    }
}

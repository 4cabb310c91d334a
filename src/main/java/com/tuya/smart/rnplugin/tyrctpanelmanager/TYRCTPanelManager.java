package com.tuya.smart.rnplugin.tyrctpanelmanager;

import android.app.Activity;

import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.MeshServiceManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.config.PanelConfig;

/**
 * The panel manager that a panel's JS calls to control its device or group (send data points,
 * device info, settings, timers): the presenter of the panel screen's device or group, by the
 * panel type of its PanelConfig. JS can't run here (README), so the panel screen makes it.
 */
public class TYRCTPanelManager {
    private final RNPanelPresenter presenter;

    public TYRCTPanelManager(Activity activity) {
        PanelConfig config = new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(activity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(activity))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(activity))
                .build();
        switch (config.getPanelType()) {
            case 1:
                presenter = MeshServiceManager.getMeshPanelPresenter(activity, config.getDeviceID());
                break;
            case 2:
                presenter = MeshServiceManager.getMeshGroupPanelPresenter(activity, activity.getIntent().getStringExtra("meshId"), config.getGroupID());
                break;
            case 3:
                presenter = new RNGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
                break;
            default:
                presenter = new RNDevicePanelPresenter(activity, config.getDeviceID(), config.isVDevice());
        }
    }

    public RNPanelPresenter getPresenter() {
        return presenter;
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}

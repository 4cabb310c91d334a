/*
 * Starts Bluetooth device setup by logging the config type when tracking is active, routing to the
 * "bleScan" page and closing the current view. It also supplies a device status model fixed to the
 * BT mode.
 */
package com.tuya.smart.deviceconfig.bluetooth.presenter;

import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙配网presenter
 * <p>
 */

public class DeviceBluetoothConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {
    public DeviceBluetoothConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        ConfigBusinessLogUpdate bi = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        // The "bluetooth" config type is recorded only when the full-link business log reports
        // that an update has started. Otherwise routing goes ahead without logging.
        if (bi.isUpdateStart()) {
            Map<String, Object> map = new HashMap<>();
            map.put("config_type", "bluetooth");
            bi.trackUpdateBusinessLog(map);
        }

        UrlRouter.execute(UrlRouter.makeBuilder(context, "bleScan"));
        // The view is told to exit once the scan page has been requested.
        view.exit();
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new DeviceStatusModel(context, ConfigModeEnum.BT);
    }

}

/*
 * Config presenter that supplies a device status model in WN mode and overrides startConfig with
 * an empty body, so starting config through it does nothing.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;

public class DeviceWNConfigPresenter extends DeviceConfigPresenter {
    public DeviceWNConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        // GatewayListPresenter builds the same model in EZ mode instead.
        return new DeviceStatusModel(context, ConfigModeEnum.WN);
    }

    @Override
    public void startConfig() {

    }
}

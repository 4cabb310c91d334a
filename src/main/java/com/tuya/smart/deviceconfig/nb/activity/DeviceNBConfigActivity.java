package com.tuya.smart.deviceconfig.nb.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.gprs.presenter.DeviceGPRSConfigPresenter;

/**
 * Adding an NB-IoT device: the NB tips, then the same scan page as GPRS (it binds through the NB
 * API when the product's first link mode is NB).
 */
public class DeviceNBConfigActivity extends BaseDeviceConfigActivity {
    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceGPRSConfigPresenter(context, view) {
            @Override
            public IDeviceStatusModel getDevStatusModel(Context context) {
                return new DeviceStatusModel(context, ConfigModeEnum.NB);
            }
        };
    }
}

/*
 * Gives BindDeviceFragment a presenter that binds a single Bluetooth device, keyed by the uuid
 * argument.
 */
package com.tuya.smart.bleconfig.activity;

import com.tuya.smart.bleconfig.presenter.SingleBleBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/** The bind progress of a single Bluetooth device (argument "key_uuid"). */
public class SingleBleBindDeviceFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter createPresenter() {
        // The arguments must be set and hold key_uuid; SingleBleConfigActivity passes its intent
        // extras.
        return new SingleBleBindDevicePresenter(getActivity(), this, this, getArguments().getString("key_uuid"));
    }
}

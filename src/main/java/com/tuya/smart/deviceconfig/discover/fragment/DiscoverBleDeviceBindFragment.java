package com.tuya.smart.deviceconfig.discover.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.discover.presenter.DiscoverBleDeviceBindPresenter;

/**
 * The pairing run of one Bluetooth device found nearby (its uuid is the "uuid" argument).
 */
public class DiscoverBleDeviceBindFragment extends BindDeviceFragment {
    @Override
    public BindDevicePresenter createPresenter() {
        return new DiscoverBleDeviceBindPresenter(getActivity(), this, this, getArguments().getString("uuid"));
    }
}

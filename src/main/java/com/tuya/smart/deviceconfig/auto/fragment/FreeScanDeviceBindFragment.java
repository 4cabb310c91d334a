package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * The pairing run of a device that the auto search found; its kind gives the presenter.
 */
public abstract class FreeScanDeviceBindFragment extends BindDeviceFragment {
    protected abstract BindDevicePresenter createBindPresenter();

    @Override
    public BindDevicePresenter createPresenter() {
        return createBindPresenter();
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

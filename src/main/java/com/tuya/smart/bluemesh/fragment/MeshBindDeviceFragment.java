package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.bluemesh.presenter.MeshBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/** The pairing page of mesh nodes through a gateway over Wi-Fi (arguments: see MeshBindDevicePresenter). */
public class MeshBindDeviceFragment extends BindDeviceFragment {
    @Override
    public BindDevicePresenter createPresenter() {
        return new MeshBindDevicePresenter(getActivity(), this, this);
    }
}

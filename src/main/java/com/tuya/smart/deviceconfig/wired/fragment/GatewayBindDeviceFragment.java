/*
 * Gateway variant of the bind-device fragment that differs from its base only in the presenter it
 * creates.
 */
package com.tuya.smart.deviceconfig.wired.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayDevBindPresenter;

public class GatewayBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {


    @Override
    public BindDevicePresenter createPresenter() {
        // The presenter reads hgwBean from this fragment's arguments, so they must be set before
        // this runs.
        return new GatewayDevBindPresenter(getActivity(), this, this);
    }
}

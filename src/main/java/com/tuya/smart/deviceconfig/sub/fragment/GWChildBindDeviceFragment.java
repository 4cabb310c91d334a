/*
 * Reuses the BindDeviceFragment binding screen but supplies a GatewaySubDevBindPresenter, passing
 * itself as both fragment and view; that presenter reads the gateway id from this fragment's
 * "devid" argument.
 */
package com.tuya.smart.deviceconfig.sub.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.sub.presenter.GatewaySubDevBindPresenter;

public class GWChildBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    @Override
    public BindDevicePresenter createPresenter() {
        return new GatewaySubDevBindPresenter(getActivity(),this,this);
    }
}

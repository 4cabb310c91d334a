/*
 * Gives the AP bind-device screen an APBindDevicePresenter built from the host activity and this
 * fragment, which fills two constructor arguments; everything else comes from BindDeviceFragment.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import com.tuya.smart.deviceconfig.ap.presenter.APBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

public class APBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {


    @Override
    public BindDevicePresenter createPresenter() {
        return new APBindDevicePresenter(getActivity(),this,this);
    }
}

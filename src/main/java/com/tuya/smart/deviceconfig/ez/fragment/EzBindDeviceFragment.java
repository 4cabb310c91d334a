/*
 * Bind-device screen for the EZ flow. It hands BindDeviceFragment an EzBindDevicePresenter,
 * passing itself as both fragment and view, logs when the success view is shown, and reports its
 * tag as a fixed string.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.ez.presenter.EzBindDevicePresenter;

public class EzBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    @Override
    public BindDevicePresenter createPresenter() {
        return new EzBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
        L.d("EzBindDeviceFragment", "showSuccessView");
    }

    @Override
    public String getFragmentTag() {
        return "EzBindDeviceFragment";
    }
}

/*
 * Reuses the generic bind-device screen but plugs in QRCodeBindDevicePresenter, so pairing runs
 * through the QR-code activator while the success view follows the base fragment.
 */
package com.tuya.smart.deviceconfig.qr.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.qr.presenter.QRCodeBindDevicePresenter;

/**
 * (Description: 二维码新配网查找设备的fragment)
 */
public class QRCodeBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    @Override
    public BindDevicePresenter createPresenter() {
        return new QRCodeBindDevicePresenter(activity, this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
    }

    @Override
    public String getFragmentTag() {
        return "QRCodeBindDeviceFragment";
    }

}

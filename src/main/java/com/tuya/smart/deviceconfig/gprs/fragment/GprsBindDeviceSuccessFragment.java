/*
 * Success fragment for GPRS binding that builds its presenter from the "gprs_id" fragment
 * argument.
 */
package com.tuya.smart.deviceconfig.gprs.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.gprs.presenter.GprsBindDeviceSuccessPresenter;

public class GprsBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        // With no arguments no presenter is created. A missing "gprs_id" key passes a null id, and
        // the presenter then skips its list refresh.
        if (getArguments() == null) {
            return null;
        }
        String gprsId = getArguments().getString("gprs_id");
        return new GprsBindDeviceSuccessPresenter(context, gprsId, view);
    }


}

/*
 * Camera binding screen that pairs the shared bind-device fragment with a camera-specific
 * presenter. The presenter gets the hosting activity, and gets this fragment both as the Fragment
 * and as the bind view.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.camera.presenter.CameraBindDevicePresenter;

/**
 * APP端摄像头配网绑定Fragment
 * <p>
 */

public class CameraBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    public CameraBindDeviceFragment() {
    }

    @Override
    public BindDevicePresenter createPresenter() {
        return new CameraBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
        // Logs under the same tag that getFragmentTag returns, after the base success view has
        // been shown.
        L.d("EzBindDeviceFragment", "showSuccessView");
    }

    @Override
    public String getFragmentTag() {
        return "EzBindDeviceFragment";
    }


}

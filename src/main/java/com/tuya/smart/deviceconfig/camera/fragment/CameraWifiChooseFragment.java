/*
 * Reuses the shared Wi-Fi entry screen for camera setup by supplying a camera presenter. The
 * presenter is created with this fragment as both the view and the fragment, and with the
 * smart-sound flag off.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.camera.presenter.CameraWifiChooseFragmentPresenter;

/**
 * APP端输入wifi密码界面的显示类
 *
 */
public class CameraWifiChooseFragment extends WifiChooseFragment {
    @Override
    public WifiChooseFragmentPresenter createPresenter() {
        return new CameraWifiChooseFragmentPresenter(getActivity(), this, this,false);
    }


}

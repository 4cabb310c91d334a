/*
 * Reuses the shared bind-result fragment for cameras. Its only change is the presenter it creates.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.camera.presenter.CameraBindDeviceSuccessPresenter;

/**
 * The result page of a camera pairing run.
 */
public class CameraBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        // Each call returns a fresh camera presenter wired to the given context and view.
        return new CameraBindDeviceSuccessPresenter(context, view);
    }
}

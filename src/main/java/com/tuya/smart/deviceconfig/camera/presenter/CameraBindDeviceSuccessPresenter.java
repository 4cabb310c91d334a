/*
 * Fills the camera bind-success screen from the device list and error list collected in the shared
 * BindDeviceManager. It calls that manager's onDestroy when the presenter itself is destroyed.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

public class CameraBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    public CameraBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView bindDeviceSuccessView) {
        super(context, bindDeviceSuccessView);
    }

    @Override
    public void updateDevList() {
        refreshDevList(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getErrorList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Manager teardown runs after the base presenter's own cleanup.
        BindDeviceManager.getInstance().onDestroy();
    }
}

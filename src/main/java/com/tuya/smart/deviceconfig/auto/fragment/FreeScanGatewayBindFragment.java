/*
 * Gateway version of the free-scan bind fragment. It supplies a GatewayDevBindPresenter, and
 * showConfigStatus reports the outcome to the caller as result code 10011 with the configId and a
 * success flag before finishing.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayDevBindPresenter;

public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {

    public static final String CONFIG_ID = "configId";
    public static final String CONFIG_STATUS = "configStatus";

    @Override
    protected BindDevicePresenter createBindPresenter() {
        return new GatewayDevBindPresenter(getActivity(), this, this);
    }

    public void showConfigStatus(Bundle bundle, boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra(CONFIG_ID, bundle.getString(CONFIG_ID));
        intent.putExtra(CONFIG_STATUS, isSuccess);
        Activity activity = getActivity();
        // A detached fragment has no activity, so no result is set, but finishActivity still runs.
        if (activity != null) {
            activity.setResult(10011, intent);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

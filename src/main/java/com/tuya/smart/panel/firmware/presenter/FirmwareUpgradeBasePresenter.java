/*
 * Base for firmware-upgrade presenters. It keeps the context and device id in public fields for
 * subclasses and owns a FirmwareUpgradeProgressView built from that context, which is destroyed
 * along with the presenter.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public abstract class FirmwareUpgradeBasePresenter extends BasePresenter implements IFirmwareUpgrade {

    public Context context;

    public String devId;

    public FirmwareUpgradeProgressView progressView;


    public FirmwareUpgradeBasePresenter( Context context,String devId) {
        this.context=context;
        this.devId=devId;
        progressView = new FirmwareUpgradeProgressView(this.context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressView.onDestroy();
    }
}

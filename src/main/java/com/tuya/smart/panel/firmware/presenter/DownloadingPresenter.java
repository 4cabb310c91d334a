/*
 * Watches a firmware download for stalls. A UpgradeTimeOutCheckModel is started in the constructor
 * and restarted on each progress report. When it posts MSG_TIMEOUT to this presenter's handler,
 * the view is told and a stat event is recorded. Reaching 100 percent cancels the watch.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.statapi.StatService;

public class DownloadingPresenter extends BasePresenter {

    private IDownloadPackageCallback.IDownloadPackageView view;

    private UpgradeTimeOutCheckModel timeOutCheckModel;
    private StatService statService;

    public DownloadingPresenter(Context context, IDownloadPackageCallback.IDownloadPackageView view) {
        super(context);
        this.view = view;

        // The model is given this presenter's mHandler, so its timeout message arrives in
        // handleMessage.
        timeOutCheckModel = new UpgradeTimeOutCheckModel(context,mHandler);
        timeOutCheckModel.start();
        timeOutCheckModel.setProgressTime();
        // This is null when no StatService is registered, and it is checked before each use.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class. getName());;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 16: upgrade timed out
        if (msg.what == UpgradeTimeOutCheckModel.MSG_TIMEOUT) {
            view.onTimeOut();
            if (statService != null) {
                statService.event("187c5ca008c171ce05f2ad7c365c2b38");
            }
        }
        return super.handleMessage(msg);
    }

    public void handleProgress(int progress) {
        // Each report restarts the watch and marks the time, so the timeout measures the gap since
        // the last progress. At 100 the restart is followed at once by cancel.
        timeOutCheckModel.start();
        timeOutCheckModel.setProgressTime();
        if (progress == 100) {
            timeOutCheckModel.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeOutCheckModel.onDestroy();
    }
}

/*
 * Wraps a panel UI download in a progress dialog. startDownload subscribes to the SDK event bus,
 * shows the dialog and lets the listener start the download. Each UiLoadEvent the listener accepts
 * moves the progress bar; the done event ends the wait and then either hands on to loadOverDeal or
 * shows the error as a toast. onCancel, which also runs when the dialog is cancelled, unsubscribes
 * and hides the dialog.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.graphics.Color;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import unnamed.UiUpdateHelper;

/**
 * Follows the download of a panel's UI: shows the load progress dialog, and when the UI that the
 * listener waits for is in place, hands the chain back to it (loadOverDeal). Cancelling the
 * dialog stops the wait.
 */
public class PanelLoadManager {

    public interface OnPanelLoadListener {
        boolean needDealWhenLoad(String devId, Long groupId, int productDevCount);

        void loadOverDeal();

        void startDownload(DeviceBean device, long groupId, String uiName, String rnVersion);
    }

    private final OnPanelLoadListener listener;
    private final Activity activity;

    public PanelLoadManager(OnPanelLoadListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void startDownload(DeviceBean device, long groupId, String uiName, String version) {
        // Subscribes before the download starts, so progress events sent once it is running are
        // not missed.
        TuyaSmartSdk.getEventBus().register(this);
        PanelLoadProgressViewManager.init(activity, Color.parseColor("#FF5A28"), Color.BLACK, Color.LTGRAY,
                device.getName(), activity.getString(R.string.panel_loading), null);
        PanelLoadProgressViewManager.showDialog(activity);
        listener.startDownload(device, groupId, uiName, version);
    }

    public void onEventMainThread(UiUpdateHelper.UiLoadEvent event) {
        // The listener decides whether the event belongs to its device or group; events for others
        // are ignored.
        if (!listener.needDealWhenLoad(event.devId, event.groupId, event.productDevCount)) {
            return;
        }
        PanelLoadProgressViewManager.showProgress(activity, event.progress);
        if (event.done) {
            // The wait ends before the result is handled, so the dialog is gone and no more events
            // arrive when loadOverDeal runs.
            onCancel();
            if (event.error == null) {
                listener.loadOverDeal();
            } else {
                ToastUtil.showToast(activity, event.error);
            }
        }
    }

    public void onEventMainThread(PanelLoadCancelEventModel event) {
        onCancel();
    }

    public void onCancel() {
        TuyaSmartSdk.getEventBus().unregister(this);
        PanelLoadProgressViewManager.hideDialog();
    }
}

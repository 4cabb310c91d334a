/*
 * Presents the details of one storage slot: requests go to the model, and its replies come back as
 * Messages on mHandler, where handleMessage turns them into view dialogs and updates. Formatting
 * is the longest path: formatSDcard opens a non-cancellable progress dialog and sends the request,
 * the reply schedules a progress poll, and each poll reply either schedules the next poll, closes
 * the dialog as success and reloads the values, or closes it as failure. progressView and
 * formatPollCount carry that state between messages and are reset whenever formatting ends.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.station.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationDeviceStorageModel;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;

/**
 * 主设备存储信息详情
 */

public class CameraStationDeviceStoragePresenter extends BasePresenter {
    private CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel model;
    private CameraStationDeviceStorageContract.ICameraStationDeviceStorageView view;
    private Context context;

    private int storageId;
    /**
     * Format progress dialog, non-null only while a format started by formatSDcard is running;
     * each path that ends formatting destroys it and sets it back to null.
     */
    private ProgressView progressView;
    /**
     * Number of progress polls sent since the last format start; raised when each poll is sent and
     * checked against 60 when each reply arrives.
     */
    private int formatPollCount;

    public CameraStationDeviceStoragePresenter(Context context, String devId, CameraStationDeviceStorageContract.ICameraStationDeviceStorageView view, int storageId) {
        super(context);
        this.context = context;
        this.view = view;
        this.storageId = storageId;
        model = new CameraStationDeviceStorageModel(context, devId, mHandler);
    }

    public void isStorageExit() {
        view.showLoading();
        model.isExistStorage(storageId);
    }

    public void getStorageValues() {
        view.showLoading();
        model.requestStorage(storageId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // SD card info received
            case 9013:
                handleSdCardInfo(msg);
                break;

            // format request answered
            case 9011:
                view.hideLoading();
                // arg1 of 1 shows the message text and closes the progress dialog without polling;
                // any other value starts polling 3 s later.
                if (msg.arg1 == 1) {
                    ToastUtil.shortToast(context, (String) msg.obj);
                    if (progressView != null) {
                        progressView.onDestroy();
                        progressView = null;
                    }
                } else {
                    if (mHandler.hasMessages(1025)) {
                        mHandler.removeMessages(1025);
                    }
                    mHandler.sendEmptyMessageDelayed(1025, 3 * 1000);
                }
                break;
            // format progress received
            case 9012:
                handleFormatProgress(msg);
                break;
            // SD card unmounted
            case 9021:
                handleSdCardRemoved(msg);
                break;
            // reload storage values
            case 1026:
                getStorageValues();
                break;
            // poll format progress
            case 1025:
                // Counted before the request is sent, so the reply to the 60th poll already hits
                // the limit in handleFormatProgress.
                formatPollCount++;
                model.requestFormatPercent(storageId);
                break;
            // storage state received
            case 9010:
                handleStorageError(storageId, msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleSdCardRemoved(Message msg) {
        // arg1 of 0 shows the removal toast and closes the screen; any other value only shows a
        // failure toast.
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(context, R.string.ipc_sdcard_remove);
            view.finish();
        } else {
            ToastUtil.shortToast(context, R.string.fail);
        }
    }

    private void handleSdCardInfo(Message msg) {
        view.hideLoading();
        CameraSDInfoBean sdinfoBean = (CameraSDInfoBean) msg.obj;
        // A missing bean, or a total space equal to the string "0", shows the no-card dialog
        // instead of the sizes.
        if (sdinfoBean == null || "0".equals(sdinfoBean.getTotalSpace())) {
            view.showSDCardNoneDialog();
        } else {
            view.updateStorageView(sdinfoBean);
        }
    }

    private void handleFormatProgress(Message msg) {
        // The limit is checked before the reply is read: after 60 polls, at least about three
        // minutes at 3 s apart, formatting is reported as failed if the dialog is still open, and
        // no further poll is scheduled.
        if (formatPollCount >= 60) {
            if (progressView != null) {
                ToastUtil.shortToast(context, R.string.fail);
                progressView.onDestroy();
                progressView = null;
            }
            formatPollCount = 0;
            return;
        }
        // arg1 of 0 carries the percent in obj as a value whose string form parses as an int; any
        // other value retries the poll after a longer 5 s delay.
        if (msg.arg1 == 0) {
            int percent = Integer.parseInt(String.valueOf(msg.obj));
            // If the dialog is already gone, the value is dropped and polling stops.
            if (progressView != null) {
                if (percent >= 0 && percent <= 100) {
                    progressView.showProgress(percent, 150);
                }
                // Only 0–99 keeps polling. 100 or above ends polling as success, and storage is
                // reloaded 1 s later. A negative value ends polling as failure.
                if (percent >= 0 && percent < 100) {
                    if (mHandler.hasMessages(1025)) {
                        mHandler.removeMessages(1025);
                    }
                    mHandler.sendEmptyMessageDelayed(1025, 3 * 1000);
                } else if (percent >= 100) {
                    ToastUtil.shortToast(context, R.string.pps_format_succeed);
                    progressView.onDestroy();
                    progressView = null;
                    // Example: a reply of 100 closes the dialog, then message 1026 one second
                    // later calls getStorageValues to show the values after formatting.
                    mHandler.sendEmptyMessageDelayed(1026, 1000);
                    formatPollCount = 0;
                } else {
                    ToastUtil.shortToast(context, R.string.fail);
                    progressView.onDestroy();
                    progressView = null;
                    formatPollCount = 0;
                }
            }
        } else {
            if (mHandler.hasMessages(1025)) {
                mHandler.removeMessages(1025);
            }
            mHandler.sendEmptyMessageDelayed(1025, 5 * 1000);
        }
    }

    private void handleStorageError(int storageId, Message msg) {
        view.hideLoading();
        // arg1 of 0 with an Integer state code picks a dialog; arg1 of 0 with any other obj, or
        // arg1 of 1, shows the timeout dialog; other values only hide loading.
        switch (msg.arg1) {
            case 0:
                if (msg.obj instanceof Integer) {
                    int errorCode = (int) msg.obj;
                    if (errorCode == 2) {
                        view.showSDCardErrorDialog();
                    } else if (errorCode == 3) {
                        view.showSDCardMerroylessDialog();
                        getStorageValues();
                    } else if (errorCode == 4) {
                        // The format prompt is suppressed while this presenter's own format dialog
                        // is showing, so a state report during formatting does not ask to format
                        // again.
                        if (progressView == null || !progressView.isShow()) {
                            view.showSDCardFormat();
                        }
                    } else if (errorCode == 5) {
                        view.showSDCardNoneDialog();
                    } else {
                        view.dismissSDCardNoneDialog();
                        getStorageValues();
                    }
                } else {
                    view.showTimeOutDialog();
                }
                break;
            case 1:
                view.showTimeOutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }

    public void formatSDcard() {
        progressView = new ProgressView(context);
        progressView.setDialogCannotCancel();
        progressView.showTip(context.getString(R.string.pps_formate_sd));
        progressView.showDialog();
        model.format(storageId);
        formatPollCount = 0;
    }

    public boolean isSupportUmountSDCard() {
        return model.isSupportUmountSDCard();
    }

    public void umountSDCard() {
        model.requestUmountSDCard();
    }
}

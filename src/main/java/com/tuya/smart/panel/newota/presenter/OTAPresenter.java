/*
 * Runs an OTA firmware-update screen. It sends update status callbacks to four abstract hooks,
 * formats file sizes, and checks the Wi-Fi signal before calling confirm(). The check runs through
 * checkRssi, then checkNeedQueryWifiSignal, then queryWifiSignal. queryWifiSignal arms a one-count
 * latch and a 2000 ms delayed OTA_QUERY_RSSI message, then asks the device for its signal.
 * Whichever of the signal callback and the delayed message counts the latch down first continues
 * the flow. The other one then sees a zero count and does nothing. Subclasses supply the model
 * through getModel and the real confirm step.
 */
package com.tuya.smart.panel.newota.presenter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.tuya.smart.R;

public abstract class OTAPresenter extends BasePresenter implements IOTAView.IOTAControlModel {
    protected final String tag = getClass().getSimpleName();
    protected ITuyaDevice device;
    public OTABaseModel model;
    public IOtaUpdateView view;
    public Context context;
    public String devId;
    public static final int OTA_START = 0;
    public static final int OTA_PROGRESS = 1;
    public static final int OTA_FAILED = 2;
    public static final int OTA_SUCCESS = 3;
    public static final int OTA_TIME_OUT = 11;
    /**
     * The Message.what value for the delayed signal-query timeout posted by queryWifiSignal and
     * handled in handleMessage.
     */
    public static final int OTA_QUERY_RSSI = 100;
    /**
     * Shared between the signal callback and the timeout handler so that only one of them
     * proceeds. It is null before the first query and again after onDestroy.
     */
    protected CountDownLatch signalLatch;

    /**
     * Leaves device, devId, view and model null. checkRssi dereferences model and view, so it
     * needs the three-argument constructor or fields set some other way.
     */
    public OTAPresenter(Context context) {
        this.context = context;
    }

    /**
     * getModel runs last so it receives the already-set device id and view. Because it is called
     * from this constructor, a subclass's own field initializers have not run yet when it
     * executes.
     */
    public OTAPresenter(Context context, String devId, IOtaUpdateView view) {
        this.context = context;
        this.device = TuyaHomeSdk.newDeviceInstance(devId);
        this.devId = devId;
        this.view = view;
        model = getModel(context, devId, view);
    }

    public abstract OTABaseModel getModel(Context context, String devId, IOtaUpdateView view);

    @Override
    public void onStatusChanged(int status, int otaType, String devId,Object extra) {
        // Status values other than the four handled here, including OTA_TIME_OUT, are ignored.
        switch (status) {
            case OTA_START:
                otaStart(otaType, devId, extra);
                break;
            case OTA_PROGRESS:
                otaProgress(otaType, devId, extra);
                break;
            case OTA_FAILED:
                otaFailed(otaType, devId, extra);
                break;
            case OTA_SUCCESS:
                otaSuccess(otaType, devId, extra);
                break;
            default:
                break;
        }
    }

    public abstract void otaStart(int otaType, String devId,Object extra);

    public abstract void otaProgress(int otaType, String devId,Object extra);

    public abstract void otaFailed(int otaType, String devId,Object extra);

    public abstract void otaSuccess(int otaType, String devId,Object extra);

    @Override
    public boolean handleMessage(Message msg) {
        // A latch count above zero means no signal arrived within the delay. Counting it down here
        // makes a late signal callback return early, and the update then proceeds through
        // confirm() without the signal check.
        if (msg.what == OTA_QUERY_RSSI) {
            L.d(tag, "OTA_QUERY_RSSI");
            if (null != signalLatch && signalLatch.getCount() > 0) {
                L.d(tag, "not received signal");
                signalLatch.countDown();
                view.hideLoadingView();
                confirm();
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Uses binary units with two decimals rounded HALF_UP. For example, 512 gives "512B", 1536
     * gives "1.50KB" and 3145728 gives "3.00MB". Negative sizes match neither range and fall into
     * the MB branch.
     */
    public String getFileSizeMB(long size) {
        String fileSize;
        if (size >= 0 && size < 1024) {
            fileSize = size + "B";
        } else if (size >= 1024 && size < 1024 * 1024) {
            double sizeDouble = (double) size;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            fileSize = decimalFormat.format(sizeDouble / 1024) + "KB";
        } else {
            double sizeDouble = (double) size;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            fileSize = decimalFormat.format(sizeDouble / (1024 * 1024)) + "MB";
        }
        return fileSize;
    }

    /**
     * Default no-op that subclasses override. It is reached when the signal is acceptable, when
     * the query times out, when the user accepts the weak-signal warning, or when the signal query
     * is unsupported.
     */
    public void confirm() {
    }

    /**
     * On failure it restores the idle UI and shows the error with a single acknowledge button.
     * Both listener methods return true and do nothing else, so the update does not start.
     */
    public void checkRssi() {
        model.queryRssiSupport(devId, new ITuyaResultCallback<RssiSupportBean>() {
            @Override
            public void onSuccess(RssiSupportBean result) {
                checkNeedQueryWifiSignal(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.hideLoadingView();
                view.showOperationButton();
                view.showDialog("", errorMessage, "", context.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object object) {
                        return true;
                    }
                });
            }
        });
    }

    public void checkNeedQueryWifiSignal(RssiSupportBean result) {
        // A null result is treated like "unsupported" and skips straight to confirm().
        if (null == result) {
            confirm();
            return;
        }
        // The signal is queried only when the server reports support and the subclass hook agrees.
        // The result's value becomes the weak-signal threshold.
        if (result.isSupported() && moduleCheckSupport()) {
            view.showLoadingView();
            queryWifiSignal(result.getValue());
        } else {
            confirm();
        }
    }

    /**
     * Hook that lets a subclass veto the signal query for its module type. The default allows it.
     */
    public boolean moduleCheckSupport() {
        return true;
    }

    public void queryWifiSignal(int defaultValue) {
        L.d(tag, "defaultValue:" + defaultValue);
        if (null == device) {
            device = TuyaHomeSdk.newDeviceInstance(devId);
        }
        // Each call replaces the previous latch. It is created before the timeout message and the
        // request so that both paths see the same latch.
        signalLatch = new CountDownLatch(1);
        // Fall back to confirm() if no signal value arrives in time
        mHandler.sendEmptyMessageDelayed(OTA_QUERY_RSSI, 2000);
        device.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String rssi) {
                L.d(tag, "signal received:");
                // A latch already at zero means the timeout has fired, so this late value is
                // dropped.
                if (null != signalLatch && signalLatch.getCount() < 1) {
                    return;
                }
                if (null != signalLatch) {
                    signalLatch.countDown();
                    L.d(tag, "signal:" + rssi);
                    // rssi must be a decimal integer string, or parseInt throws
                    // NumberFormatException.
                    int signal = Integer.parseInt(rssi);
                    // With a threshold of -70, an rssi of "-80" shows the weak-signal dialog,
                    // while "-60" hides the loading view and calls confirm(). In the dialog,
                    // onConfirm continues the update and onCancel only restores the operation
                    // button.
                    if (signal <= 0 && signal <= defaultValue) {
                        view.showDialog(null, context.getString(R.string.ota_wifi_signal_weak_tips),
                                context.getString(R.string.ota_I_know), context.getString(R.string.ota_still_update), new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object o) {
                                        view.hideLoadingView();
                                        confirm();
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        view.hideLoadingView();
                                        view.showOperationButton();
                                        return true;
                                    }
                                });
                        return;
                    }

                    view.hideLoadingView();
                    confirm();
                }
            }

            // Nothing is done here. The delayed OTA_QUERY_RSSI message still fires after 2000 ms
            // and proceeds through confirm().
            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Checks only the top activity of the most recent task against the fully qualified class name.
     * It returns false for a null context or an empty name.
     */
    public boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the latch makes a pending timeout message and a late signal callback both skip
        // their work after destruction.
        signalLatch = null;
    }
}

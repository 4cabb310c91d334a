/*
 * Runs the firmware upgrade flow for one device. The presenter asks OTAUpdateModel to check for or
 * start an upgrade. OTAUpdateModel and UpgradeTimeOutCheckModel both get the presenter's mHandler,
 * and handleMessage switches on their message codes to drive the UI: the loading spinner, version
 * dialogs, FirmwareUpgradeProgressView, and routing to other pages. At the end it records one
 * statistics event. The timeout check is started when an upgrade begins and on each progress
 * message, and cancelled on success or failure.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tuya.smart.R;
import android.app.ProgressDialog;

public class OTAUpdatePresenter extends BasePresenter implements IFirmwareUpgrade {
    public static final int DEV_OR_GW_BLUETOOTH = 1;
    public static final int DEV_OR_GW_GPRS = 2;
    public static final int DEV_OR_GW_MCU = 9;
    public static final int DEV_OR_GW_WIFI = 0;
    public static final int DEV_OR_GW_ZIGBEE = 3;
    private Context context;
    private String devId;
    private StatService statService;
    private UpgradeTimeOutCheckModel timeOutCheckModel;
    /**
     * Created in the constructor, nulled in onDestroy and recreated on demand by
     * showProgressDialog; most callers null-check it.
     */
    protected FirmwareUpgradeProgressView progressView = null;
    private ProgressDialog upgradeDialog = null;
    private OTAUpdateModel otaModel = null;
    /**
     * Device ids whose outcome event has already been sent; onConfirm removes the entry when a new
     * upgrade is started, so that attempt can be reported too.
     */
    private Map<String, Boolean> sentEventDevices = new HashMap();

    public OTAUpdatePresenter(Context context, String devId) {
        this.context = context;
        // Both models share mHandler, and handleMessage has cases for the codes of each, including
        // UpgradeTimeOutCheckModel.MSG_TIMEOUT.
        this.timeOutCheckModel = new UpgradeTimeOutCheckModel(context, this.mHandler);
        this.progressView = new FirmwareUpgradeProgressView(this.context);
        this.otaModel = new OTAUpdateModel(context, this.mHandler, devId);
        this.devId = devId;
        // The looked-up service may be absent; reportUpgradeEvent checks it for null before
        // sending anything.
        this.statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public void autoCheck() {
        this.otaModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        // The spinner stays up until handleMessage hides it on a check result such as NO_UPDATE,
        // NEW_VERSION_FOUND or UPGRADE_CHECK_FAILED.
        ProgressUtil.showLoading(this.context, this.context.getString(R.string.upgrade_get_infoing));
        this.otaModel.updateCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.progressView != null) {
            this.progressView.onDestroy();
            this.progressView = null;
        }
        if (this.otaModel != null) {
            this.otaModel.onDestroy();
        }
        if (this.upgradeDialog != null) {
            this.upgradeDialog = null;
        }
        this.timeOutCheckModel.onDestroy();
    }

    private void showUpgradeSuccess() {
        // Cancels the timeout check first, so the upgrade is no longer being timed once success is
        // shown.
        this.timeOutCheckModel.cancel();
        if (this.upgradeDialog != null && this.upgradeDialog.isShowing()) {
            this.upgradeDialog.dismiss();
        }
        if (this.progressView != null) {
            this.progressView.showSuccessView();
        }
    }

    private void updateProgress(int mProgress) {
        if (this.upgradeDialog != null && this.upgradeDialog.isShowing()) {
            this.upgradeDialog.dismiss();
        }
        // Runs the same start and setProgressTime pair that startOtaNow uses, but on every
        // progress message rather than once.
        this.timeOutCheckModel.start();
        this.timeOutCheckModel.setProgressTime();
        // showProgressDialog creates progressView when it is null, so the unchecked showProgress
        // call below always has a view.
        showProgressDialog();
        L.d("OTA", "presenter---mprogress" + mProgress);
        this.progressView.showProgress(mProgress);
    }

    private void showUpgradeFailure() {
        if (this.progressView != null) {
            this.progressView.showFailureView();
        }
        this.timeOutCheckModel.cancel();
    }

    // Reports the upgrade outcome at most once per device
    private void reportUpgradeEvent(int result) {
        // resultKey stays empty if result matches none of the three cases; handleMessage only ever
        // passes those three codes.
        String resultKey = "";
        // A zero start timestamp means no upgrade start is recorded, or this upgrade was already
        // reported, because the timestamp is cleared below after each report.
        if (this.otaModel.getOTAStartTimeStamp() == 0) {
            L.d("OTA", "OTAStartTime =0 cannot record log");
            return;
        }
        Map<String, String> logMap = new HashMap<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if (deviceBean != null) {
            logMap.put("devid", deviceBean.getDevId());
            logMap.put("pid", deviceBean.getProductBean().getId());
            logMap.put("upgradeTimeLimit", "60");
            // Whole seconds since the start timestamp; for example a start at 1000000 ms and a
            // current time of 1045500 ms gives 45500 / 1000 = 45.
            logMap.put("duration", ((int) ((System.currentTimeMillis() - this.otaModel.getOTAStartTimeStamp()) / 1000)) + "");
        }
        switch (result) {
            case OTAUpdateModel.UPDATE_SUCCESS:
                resultKey = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case OTAUpdateModel.UPDATE_FAILED:
                resultKey = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case UpgradeTimeOutCheckModel.MSG_TIMEOUT:
                resultKey = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
        }
        // The timestamp is cleared before the send check, so a second outcome for the same upgrade
        // stops at the guard above even when no event was sent.
        this.otaModel.clearOTAStartTimeStamp();
        // Sends only when the stat service exists and this device has no entry yet; the entry then
        // blocks further events until onConfirm removes it.
        if (this.statService != null && !this.sentEventDevices.containsKey(this.devId)) {
            this.statService.event(resultKey, logMap);
            this.sentEventDevices.put(this.devId, true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each code maps to one UI action; every case, and any unknown code, still reaches
        // super.handleMessage, whose result is returned.
        switch (msg.what) {
            case OTAUpdateModel.UPDATE_SUCCESS:
                ProgressUtil.hideLoading();
                showUpgradeSuccess();
                resetProgressView();
                reportUpgradeEvent(OTAUpdateModel.UPDATE_SUCCESS);
                break;
            case OTAUpdateModel.UPDATE_FAILED:
                ProgressUtil.hideLoading();
                showUpgradeFailure();
                resetProgressView();
                reportUpgradeEvent(OTAUpdateModel.UPDATE_FAILED);
                break;
            case OTAUpdateModel.UPDATE_PROGRESS:
                // UPDATE_PROGRESS carries a Result whose obj must be an Integer, or this cast
                // throws.
                int mprogress = ((Integer) ((Result) msg.obj).getObj()).intValue();
                L.d("OTA", "presenter---mprogress" + mprogress);
                updateProgress(mprogress);
                break;
            case OTAUpdateModel.UPDATE_NO_UPDATE:
                ProgressUtil.hideLoading();
                // The no-update list comes in the message itself, while NEW_VERSION_FOUND and
                // AUTO_CHECK_UPDATE read otaModel.getCheckResult instead.
                List<UpgradeInfoBean> waitForNoUpgrade = (List) ((Result) msg.obj).getObj();
                showNoUpdateDialog(waitForNoUpgrade);
                break;
            case OTAUpdateModel.NEW_VERSION_FOUND:
                ProgressUtil.hideLoading();
                List<UpgradeInfoBean> upgradeInfoBeanList = this.otaModel.getCheckResult();
                // Routes only when there is at least one entry; the list is sent as a JSON string
                // in the upgrade_info extra, along with devId, to the update_firmware page.
                if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() > 0) {
                    String upgradeStr = JSONArray.toJSONString(upgradeInfoBeanList);
                    Bundle extras = new Bundle();
                    extras.putString("devId", this.devId);
                    extras.putString("upgrade_info", upgradeStr);
                    UrlRouter.execute(new UrlBuilder(this.context, "update_firmware").putExtras(extras));
                }
                break;
            case OTAUpdateModel.UPDATE_UPDATING:
                String tip = this.context.getString(R.string.bluetooth_firmware_upgrade);
                if (this.progressView != null) {
                    this.progressView.showTip(tip);
                }
                break;
            case OTAUpdateModel.AUTO_CHECK_UPDATE:
                ProgressUtil.hideLoading();
                List<UpgradeInfoBean> waitForUpgrade = this.otaModel.getCheckResult();
                showUpgradeDialog(waitForUpgrade);
                break;
            case OTAUpdateModel.NET_ERR:
                Result result = (Result) msg.obj;
                String resultError = result.getError();
                ToastUtil.shortToast(this.context, resultError);
                break;
            // Code 10 is the message onConfirm posts 500 ms after startOtaNow, so the progress
            // dialog opens before the first progress update arrives.
            case 10:
                showProgressDialog();
                break;
            case OTAUpdateModel.UPGRADE_CHECK_FAILED:
                String errorMsg = ((Result) msg.obj).getError();
                ProgressUtil.hideLoading();
                showErrorDialog(errorMsg);
                break;
            // A timeout gets the same UI as a failure but is reported under its own code.
            case UpgradeTimeOutCheckModel.MSG_TIMEOUT:
                ProgressUtil.hideLoading();
                showUpgradeFailure();
                resetProgressView();
                reportUpgradeEvent(UpgradeTimeOutCheckModel.MSG_TIMEOUT);
                break;
        }
        return super.handleMessage(msg);
    }

    private void resetProgressView() {
        if (this.progressView != null) {
            this.progressView.reset();
        }
    }

    private void showProgressDialog() {
        // Recreates the view if onDestroy or a previous teardown nulled it.
        if (this.progressView == null) {
            this.progressView = new FirmwareUpgradeProgressView(this.context);
        }
        // The isShow check keeps repeated progress messages from reopening the dialog and
        // resetting its tip each time.
        if (!this.progressView.isShow()) {
            this.progressView.showDialog();
            this.progressView.showTip(this.context.getString(R.string.bluetooth_firmware_upgrade));
        }
    }

    protected void showNoUpdateDialog(List<UpgradeInfoBean> lists) {
        StringBuilder msg = new StringBuilder();
        // Builds one "typeDesc:currentVersion" line per entry; an empty list gives an empty
        // message body.
        for (UpgradeInfoBean bean : lists) {
            msg.append(bean.getTypeDesc()).append(":").append(bean.getCurrentVersion()).append("\n");
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(this.context, this.context.getString(R.string.firmware_no_update_title), msg.toString(), new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    private void showUpgradeDialog(final List<UpgradeInfoBean> upgradeList) {
        StringBuilder msg = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeList) {
            // Builds one "typeDesc:desc" line per entry to describe what each upgrade brings.
            msg.append(bean.getTypeDesc()).append(":").append(bean.getDesc()).append("\n");
        }
        L.d("OTA", "waitForUpgrade size :" + upgradeList.size());
        FamilyDialogUtils.showConfirmAndCancelDialog(this.context, this.context.getString(R.string.firmware_has_upgrade_title), msg.toString(), this.context.getString(R.string.firmware_upgrade_now), this.context.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                // Checks that the device still exists when the user confirms, not when the dialog
                // was built.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(OTAUpdatePresenter.this.devId);
                if (deviceBean == null) {
                    ToastUtil.showToast(OTAUpdatePresenter.this.context, "device not exist");
                    return true;
                }
                // Devices in category "sp" go to the camera_ota page with request code 20 instead
                // of starting the upgrade here.
                if (deviceBean.getProductBean().getCategory().equals("sp")) {
                    Bundle extras = new Bundle();
                    extras.putString("extra_camera_uuid", OTAUpdatePresenter.this.devId);
                    UrlRouter.execute(UrlRouter.makeBuilder(OTAUpdatePresenter.this.context, "camera_ota", extras, 20));
                } else {
                    // Clears the sent marker so the outcome of this new attempt can be reported by
                    // reportUpgradeEvent.
                    if (OTAUpdatePresenter.this.sentEventDevices.containsKey(OTAUpdatePresenter.this.devId)) {
                        OTAUpdatePresenter.this.sentEventDevices.remove(OTAUpdatePresenter.this.devId);
                    }
                    OTAUpdatePresenter.this.startOtaNow();
                    OTAUpdatePresenter.this.mHandler.sendEmptyMessageDelayed(10, 500L);
                }
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                // If any entry is a forced hardware upgrade, declining closes the screen; context
                // must be an Activity here or the cast fails.
                if (OTAUpdatePresenter.this.hasForcedUpgrade(upgradeList)) {
                    ((Activity) OTAUpdatePresenter.this.context).finish();
                    return true;
                }
                return true;
            }
        });
    }

    private void startOtaNow() {
        // Starts the upgrade and then begins timing it.
        this.otaModel.otaNow();
        this.timeOutCheckModel.start();
        this.timeOutCheckModel.setProgressTime();
    }

    /**
     * Returns true at the first forced entry; an empty list gives false.
     */
    private boolean hasForcedUpgrade(List<UpgradeInfoBean> upgradeList) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeList) {
            if (FirmwareUtils.isHardwareForced(upgradeInfoBean)) {
                return true;
            }
        }
        return false;
    }

    private void showErrorDialog(String errorMsg) {
        // Needs context to be an Activity for this cast; both listeners do nothing, so the dialog
        // only shows the message.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) this.context, this.context.getString(R.string.ty_simple_confirm_title), errorMsg, this.context.getString(R.string.ty_confirm), this.context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
            }
        });
    }
}

/*
 * Runs a Bluetooth LE firmware upgrade screen. check() asks the upgrade model for pending
 * firmware, and the model's results come back as handler messages that handleMessage turns into UI
 * updates and the next step. Pending device and gateway packages are held as currentUpgrade plus
 * the remaining upgradeQueue. Each package is downloaded, then flashed with startBleOta, and the
 * listener's success message either starts the next package or reconnects and closes the screen.
 * The checking flag, currentUpgrade and upgradeQueue are shared by these callbacks, so check must
 * come first, then showNewVersion, then downloadUpgradePackage.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.utils.CUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.tuya.smart.R;

public class NewFirmwareUpgradeBLEPresenter extends OTAPresenter {
    /**
     * Posted by otaSuccess with a 300 ms delay so that handleMessage closes the screen. Its value
     * must differ from the FirmwareUpgradeBLEPresenter codes handled in the same switch.
     */
    public static final int MSG_OTA_FINISH = 1007;
    /**
     * Keeps the constructor's device id; every SDK lookup, reconnect and OTA callback in this
     * class uses it.
     */
    private final String devId2;
    /**
     * Packages still waiting after currentUpgrade. showNewVersion sets it, and each upgrade
     * success removes its head.
     */
    private List<BLEUpgradeBean> upgradeQueue;
    /**
     * Package being downloaded or flashed. It stays null until showNewVersion runs, and while it
     * is null downloadUpgradePackage does nothing.
     */
    private BLEUpgradeBean currentUpgrade;
    private IFirmwareUpgradeBLEModel upgradeModel;
    private IOtaUpdateView otaView;
    /**
     * True while a check is in flight. check() sets it, and either check result message clears it,
     * so calls made in between are dropped.
     */
    private AtomicBoolean checking = new AtomicBoolean(false);

    public NewFirmwareUpgradeBLEPresenter(Context context, String devId, IOtaUpdateView bleCompUpdateView) {
        super(context, devId, bleCompUpdateView);
        devId2 = devId;
        // The model gets this presenter's handler, so its check and download results arrive as
        // messages in handleMessage.
        upgradeModel = new FirmwareUpgradeBLEModel(context, mHandler);
        otaView = bleCompUpdateView;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView view) {
        // Gives the base OTA model the same shared handler and this presenter.
        return new OTANormalModel(context, mHandler, devId, this);
    }

    @Override
    public boolean moduleCheckSupport() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case falls through to super.handleMessage after the switch, so the base presenter
        // sees each message too.
        switch (msg.what) {
            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_SUCC: {
                // Clearing the flag before anything else lets a later check() run again.
                checking.set(false);
                ProgressUtil.hideLoading();
                handleUpgradeInfo(msg);
                break;
            }
            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL: {
                checking.set(false);
                ProgressUtil.hideLoading();
                // Check failure shows a network toast and the failed state. check() also lands
                // here when the device bean is missing.
                ToastUtil.shortToast(context, context.getString(R.string.ty_no_net_info));
                showUpgradeFailed();
                break;
            }
            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL: {
                // Puts the view in the failed state, then shows a dialog whose confirm or dismiss
                // starts a fresh check.
                showUpgradeFailed();
                showDownloadFailDialog();
                break;
            }
            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC: {
                startUpgradeWithPackage(msg);
                break;
            }
            case FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_FAILE: {
                // Sent by the listener's onFail; otaFailed ignores its arguments and shows the
                // retry dialog.
                otaFailed(-1, devId2, null);
                break;
            }
            case FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_SUCCESS: {
                //升级成功
                if (upgradeQueue != null && upgradeQueue.size() > 0) {
                    currentUpgrade = upgradeQueue.remove(0);
                    otaView.setOTAStatus(2);
                    downloadUpgradePackage();
                } else {
                    //以下是OTA更新后，重新连接的代码
                    reconnectBleDevice();
                    // otaSuccess posts MSG_OTA_FINISH, which closes the screen 300 ms later.
                    otaSuccess(-1, devId2, null);

                }
                break;
            }
            case MSG_OTA_FINISH: {
                otaView.finishActivity();
                break;
            }
        }
        return super.handleMessage(msg);
    }

    private void startUpgradeWithPackage(Message msg) {
        L.d("FirmwareBLEOta", "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");
        // msg.obj is expected to hold a Result<String> from the model's download step.
        Result<String> resultBean = (Result<String>) msg.obj;
        String download_result = resultBean.getObj();
        // The result must split on '#' into exactly two parts, passed as the third and fourth
        // arguments of startBleOta. Example: "x#y" gives ["x","y"], while "x" or "x#y#z" is
        // treated as a failed download.
        String[] result_arr = download_result.split("#");
        if (result_arr.length == 2 && currentUpgrade != null) {
            // startBleOta addresses the device by its uuid from the SDK cache, not by devId2.
            String uuid = TuyaHomeSdk.getDataInstance().getDeviceBean(devId2).getUuid();
            // Package type 9 maps to OTA type 1; any other type maps to 0.
            int type = currentUpgrade.getType() == 9 ? 1 : 0;
            TuyaHomeSdk.getBleManager().startBleOta(uuid, type, result_arr[0], result_arr[1], bleUpgradeListener);
        } else {
            // Reuses the download-failure path, so the user gets the same failed state and retry
            // dialog.
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL);
        }
    }

    /**
     * Last percent sent to the view; onUpgrade skips repeated values so the view updates only on
     * change.
     */
    private int lastPercent = 0;
    /**
     * One listener serves every startBleOta call. Success and failure are posted as messages, so
     * they run in handleMessage and not inside the SDK callback.
     */
    private OnBleUpgradeListener bleUpgradeListener = new OnBleUpgradeListener() {

        @Override
        public void onUpgrade(int percent) {
            L.d("FirmwareBLEOta", "onUpgrade percent " + percent);
            if (lastPercent != percent) {
                lastPercent = percent;
                otaView.setCurrentProgress(percent);
                otaView.setOTAStatus(1);
            }
        }

        @Override
        public void onSuccess() {
            L.d("FirmwareBLEOta", "FirmwareUpgradeBLEPresenter onSuccess...");
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_SUCCESS);

        }

        @Override
        public void onFail(String code, String errorMsg) {
            L.d("FirmwareBLEOta", "FirmwareUpgradeBLEPresenter onFail..." + errorMsg);
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_FAILE);
        }
    };

    /**
     * After 100 ms, adds the device id as a one-element JSON array to the SDK's scan-link tasks.
     * It runs after the last package succeeds and when the device is offline with Bluetooth on.
     */
    private void reconnectBleDevice() {
        L.e("FirmwareBLEOta", "reconnectBleDeviceAfterUpdate:mDevId =  " + devId2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> deviceIds = new ArrayList<>();
                deviceIds.add(devId2);
                TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(deviceIds));
            }
        }, 100);
    }

    /**
     * Builds the queue with the device package first, then the gateway, each only when its upgrade
     * status is 1 or 2. Example: dev status 1 and gw status 0 give [dev]. An empty result closes
     * the screen.
     */
    private void handleUpgradeInfo(Message msg) {
        Result<BLEUpgradeInfoBean> infoBeanResult = (Result<BLEUpgradeInfoBean>) msg.obj;
        BLEUpgradeInfoBean upgradeInfoBean = infoBeanResult.getObj();
        List<BLEUpgradeBean> upgradeBeans = new ArrayList<>();
        if (upgradeInfoBean != null && upgradeInfoBean.getDev() != null) {
            BLEUpgradeBean devUpgradeBean = upgradeInfoBean.getDev();
            if (devUpgradeBean.getUpgradeStatus() == 1 || devUpgradeBean.getUpgradeStatus() == 2) {
                upgradeBeans.add(devUpgradeBean);
            }
        }
        if (upgradeInfoBean != null && upgradeInfoBean.getGw() != null) {
            BLEUpgradeBean gwUpgradeBean = upgradeInfoBean.getGw();
            if (gwUpgradeBean.getUpgradeStatus() == 1 || gwUpgradeBean.getUpgradeStatus() == 2) {
                upgradeBeans.add(gwUpgradeBean);
            }

        }
        if (upgradeBeans.size() == 0) {
            otaView.finishActivity();
        } else {
            showNewVersion(upgradeBeans);
        }
    }

    /**
     * The parameter shadows the field. After filling the UI, the first element becomes
     * currentUpgrade and the rest of the caller's list becomes upgradeQueue. Example: [dev, gw]
     * gives currentUpgrade = dev and upgradeQueue = [gw]. The list must be non-empty, which
     * handleUpgradeInfo ensures.
     */
    private void showNewVersion(List<BLEUpgradeBean> upgradeQueue) {
        L.d("FirmwareBLEOta", "newVersionUpdate");
        otaView.hideProgressBar();
        otaView.showOperationButton();
        otaView.setOperationButtonText(context.getString(R.string.ota_upgrade));
        otaView.setProgressBarLeftText(false, "");
        otaView.setProgressBarRightText(false, "");
        otaView.setDescription(context.getString(R.string.ty_ota_ble_content));
        // The version goes in the subtitle only for a single package; with several,
        // buildUpgradeDescription lists each version.
        if (upgradeQueue.size() == 1) {
            otaView.setSubTitle(context.getString(R.string.ota_has_new_version) + ": V" + upgradeQueue.get(0).getVersion());
        } else {
            otaView.setSubTitle(context.getString(R.string.ota_has_new_version));
        }
        otaView.setBottomText(buildUpgradeDescription(upgradeQueue));
        currentUpgrade = upgradeQueue.remove(0);
        this.upgradeQueue = upgradeQueue;
    }

    private void showUpgradeFailed() {
        otaView.hideProgressBar();
        // Hiding the operation button leaves no way to start an upgrade from this state.
        otaView.hideOperationButton();
        otaView.setSubTitle("");
        otaView.setOperationButtonText("");
        otaView.setProgressBarLeftText(false, "");
        otaView.setProgressBarRightText(false, "");
        otaView.setDescription(context.getString(R.string.firmware_upgrade_failure));
        otaView.setBottomText(context.getString(R.string.ty_no_net_info));
    }

    /**
     * For each package with status 1 or 2, appends "<typeDesc>:", then " V<version>" only when
     * there is more than one package, then a newline, the description and a newline. Example with
     * two packages: "<typeDesc>: V<version>\n<desc>\n" twice.
     */
    private String buildUpgradeDescription(List<BLEUpgradeBean> upgradeQueue) {
        StringBuilder builder = new StringBuilder();
        boolean isMultiple = false;
        if (upgradeQueue.size() > 1) {
            isMultiple = true;
        }
        for (BLEUpgradeBean upgradeBean : upgradeQueue) {
            if (upgradeBean.getUpgradeStatus() == 1 || upgradeBean.getUpgradeStatus() == 2) {
                builder.append(upgradeBean.getTypeDesc());
                builder.append(":");
                if (isMultiple) {
                    builder.append(" V");
                    builder.append(upgradeBean.getVersion());
                }
                builder.append("\n");
                builder.append(upgradeBean.getDesc());
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Short bottom text for the package being flashed, without its version.
     */
    private String buildBriefDescription(BLEUpgradeBean upgradeBean) {
        return upgradeBean.getTypeDesc() +
                ":\n" +
                upgradeBean.getDesc() +
                "\n";
    }

    /**
     * Public entry that starts the current package and is also called for each following one. If
     * the device is not locally online over BLE, it shows only the disconnect tip.
     */
    public void downloadUpgradePackage() {
        if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(devId2)) {
            showDisconnectTip();
            return;
        }
        if (currentUpgrade == null)
            return;
        upgradeModel.downloadUpgradePackage(currentUpgrade);
        // The view switches to a progress bar reset to 0 while the download runs.
        showUpgradingUI(currentUpgrade);
    }

    private void showDisconnectTip() {
        // With Bluetooth on, it also tries to reconnect; with it off, it only asks the user to
        // enable it. Both dialogs cast context to Activity.
        if (CUtils.isBluetoothEnabled()) {
            reconnectBleDevice();
            FamilyDialogUtils.simpleTipDialog((Activity) context, context.getString(R.string.bluemesh_device_disconnect_tip), null);
        } else {
            FamilyDialogUtils.simpleTipDialog((Activity) context, context.getString(R.string.bluemesh_please_open_bluetooth), null);
        }
    }

    private void showUpgradingUI(BLEUpgradeBean upgradeBean) {
        L.d("FirmwareBLEOta", "updatingCurrentUI");
        otaView.showProgressBar();
        otaView.hideOperationButton();
        otaView.setSubTitle(context.getString(R.string.ota_upgrading_to) + ": V" + upgradeBean.getVersion());
        otaView.setProgressBarLeftText(true, context.getString(R.string.ota_upgrading_firmware));
        // The right-hand text counts packages still queued after this one. Example: with one left,
        // the template is formatted with 1.
        if (upgradeQueue != null && upgradeQueue.size() > 0) {
            String template = context.getString(R.string.ota_need_upgrade_count);
            String content = String.format(template, upgradeQueue.size());
            otaView.setProgressBarRightText(true, content);
        } else {
            otaView.setProgressBarRightText(false, "");
        }
        otaView.setDescription(upgradeBean.getUpgradingDesc());
        otaView.setBottomText(buildBriefDescription(upgradeBean));
        otaView.setCurrentProgress(0);
    }

    public synchronized void check() {
        // getAndSet lets only the first caller proceed until a result message clears the flag; the
        // loading shown below is hidden there too.
        if (checking.getAndSet(true)) {
            return;
        }

        ProgressUtil.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId2);
        if (deviceBean != null) {
            upgradeModel.bleFirmwareUpgradeCheck(devId2, deviceBean.getProductId());
        } else {
            // A missing device bean goes through the same failure message, so the flag and the
            // loading indicator are still cleared.
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void otaStart(int code, String devId, Object obj) {

    }

    @Override
    public void otaProgress(int code, String devId, Object obj) {

    }

    @Override
    public void otaFailed(int code, String devId, Object obj) {
        showFailDialog(context.getString(R.string.firmware_upgrade_failure));
        otaView.setOTAStatus(3);
    }

    @Override
    public void otaSuccess(int code, String devId, Object obj) {
        otaView.showStatusToast(context.getString(R.string.firmware_upgrade_success));
        otaView.setOTAStatus(2);
        otaView.setCurrentProgress(100);
        // The 300 ms delay lets the toast and 100% progress show before the screen closes.
        mHandler.sendEmptyMessageDelayed(MSG_OTA_FINISH, 300);
    }

    /**
     * Both confirm and dismiss call check(). When confirm is followed by dismiss, the checking
     * flag makes the second call return early while the first is pending.
     */
    public void showFailDialog(String errorMsg) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, null, errorMsg, context.getResources().getString(R.string.ty_confirm), "",
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        check();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                check();
            }
        });
    }

    private void showDownloadFailDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, null, context.getString(R.string.bluetooth_firmware_downloadfailure),
                context.getResources().getString(R.string.ty_confirm), "", false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                check();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                check();
            }
        });
    }

    /**
     * Returns true only when the current package has upgrade status 2, and false before any
     * package is chosen.
     */
    public boolean isForceUpdate() {
        if (currentUpgrade == null)
            return false;

        return currentUpgrade.getUpgradeStatus() == 2;
    }
}

/*
 * Drives the firmware-upgrade screen for a mesh device: the constructor looks up the device and
 * its mesh id, builds the model with the shared mHandler and registers an OTA listener on it. The
 * message codes declared here are dispatched in handleMessage, which walks a check result into a
 * confirm dialog, then a package download, then an upgrade with the downloaded file. The OTA
 * listener reports progress, success or failure back through the same handler and progress view.
 * upgradeInfo is saved when a check result is shown and read again when the upgrade starts, so a
 * check must come before any upgrade. Both mesh clients are restarted after a type-3 success and
 * after any failure.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.FirmwareUpgradeMeshModel;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;


public class FirmwareUpgradeMeshPresenter extends FirmwareUpgradeBasePresenter {
    private static final String TAG = "FirmwareBLEMarlo";
    /**
     * Codes dispatched in handleMessage; MSG_AUTO_CHECK_UPDATE takes the same path as a successful
     * manual check.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;
    public static final int MSG_AUTO_CHECK_UPDATE = 1008;
    private IFirmwareUpgradeMeshModel upgradeModel;
    private DeviceBean deviceBean;

    /**
     * Null until showUpgradeDialog stores the check result; the confirm click and
     * startUpgradeWithFile both read it.
     */
    private BLEUpgradeInfoBean upgradeInfo;
    private String meshId;

    public FirmwareUpgradeMeshPresenter(Context context, String devId) {
        super(context, devId);
        // getMeshId is called on the result right away, so the device must already be in the SDK's
        // data cache for this devId.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        meshId = deviceBean.getMeshId();
        // The model gets mHandler, so its results can reach handleMessage as the message codes
        // above.
        upgradeModel = new FirmwareUpgradeMeshModel(context, mHandler, this.devId, meshId);
        upgradeModel.setUpgradeDeviceUpdateAction(otaListener);
    }

    /**
     * On success, type 1 swaps the progress dialog for a reconnection loading indicator and keeps
     * the model alive. Type 3 restarts the mesh clients and shows the success tip after 5 s. Any
     * other type resets progress to 0 and shows the tip at once. The model is destroyed on every
     * success except type 1.
     */
    private IOtaListener otaListener = new IOtaListener() {
        @Override
        public void onSuccess(int type) {
            L.d(TAG, "onUpgrade onSuccess:" + type);
            if (type == 1) {
                progressView.hideDialog();
                // This loading indicator stays up until the type-3 or failure runnable hides it
                // after its 5 s delay.
                ProgressUtil.showLoading(context, context.getString(R.string.bluetooth_reconnection));
            } else {
                progressView.hideDialog();
                if (type == 3) {
                    startMeshClients();
                    // The 5000 ms delay gives the restarted clients time before the loading
                    // indicator is dismissed and success is shown.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideLoading();
                            FamilyDialogUtils.simpleTipDialog((Activity) context, context.getString(R.string.upgrade_success), null);
                        }
                    }, 5 * 1000);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressView.showProgress(0);
                            FamilyDialogUtils.simpleTipDialog((Activity) context, context.getString(R.string.upgrade_success), null);
                        }
                    });
                }
                upgradeModel.onDestroy();
            }
        }

        @Override
        public void onFailure(int type, String code, String error) {
            L.d(TAG, "onUpgrade otaType:" + type + "   onFailure:" + code + "  " + error);
            // Failure is routed through the handler so the cleanup in MSG_FIRMWARE_UPGRADE_FAILE
            // runs on the handler's thread.
            mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_FAILE);
        }

        @Override
        public void onProgress(final int type, final int percent) {
            L.d(TAG, "onUpgrade otaType:" + type + "   percent:" + percent);
            // Posted to the handler so the progress view is only touched from the handler's
            // thread; 50L is passed through to showProgress.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressView.showProgress(percent, 50L);
                }
            });
        }

        @Override
        public void onTimeout(int type) {

        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
            case MSG_AUTO_CHECK_UPDATE: {
                showUpgradeDialog(msg);
                break;
            }
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC: {
                ProgressUtil.hideLoading();
                // msg.obj must be a Result whose payload is the downloaded file path.
                startUpgradeWithFile(msg);
                break;
            }
            case MSG_CHECK_UPGRADE_FAIL:
                //未检测到升级信息
                ProgressUtil.hideLoading();
                // The empty message sent by upgradeCheck for a null devId carries no Result, so
                // only the loading indicator is hidden and no toast is shown.
                if (msg.obj != null) {
                    Result ret = (Result) msg.obj;
                    ToastUtil.shortToast(context, ret.getError());
                }
                break;
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL: {
                // 下载失败
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(context, "download fail");
                break;
            }
            case MSG_FIRMWARE_UPGRADE_FAILE: {
                //升级失败
                upgradeModel.onDestroy();
                startMeshClients();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtil.hideLoading();
                        progressView.showProgress(0);
                        progressView.showFailureView();
                    }
                }, 5 * 1000);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 使用文件开始抽取升级
     */
    private void startUpgradeWithFile(Message msg) {
        progressView.showProgressSpin();
        progressView.showDevUpgrading();
        progressView.showDialog();
        Result ret = (Result) msg.obj;
        String filePath = (String) ret.getObj();
        L.e(TAG, "downloadOverRequestFirmwareUpgrade path:" + filePath);
        upgradeModel.upgradeMeshDevice(upgradeInfo, filePath);
    }

    /**
     * Stores the BLEUpgradeInfoBean from the check result. On confirm, gateway type 0 starts a
     * Wi-Fi upgrade directly. Type 1 downloads the package if the device is locally online. If it
     * is offline and Bluetooth is on, the mesh clients are restarted and a disconnect tip is
     * shown. If Bluetooth is off, the user is asked to turn it on. Other types do nothing.
     */
    private void showUpgradeDialog(Message msg) {
        Result ret = (Result) msg.obj;
        upgradeInfo = (BLEUpgradeInfoBean) ret.getObj();
        if (upgradeInfo.isNeedUpgrade()) {
            L.d(TAG, "showUpgradeConfimDiaolg show");
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context,
                    context.getString(R.string.firmware_has_upgrade_title),
                    upgradeInfo.getGw().getDesc(),
                    context.getString(R.string.firmware_upgrade_now),
                    context.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            if (upgradeInfo.getGw().getType() == 0) {
                                progressView.showDialog();
                                upgradeModel.upgradeWifiDevice();
                            } else if (upgradeInfo.getGw().getType() == 1) {
                                if (deviceBean.getIsLocalOnline()) {
                                    // Cancelling this loading dialog cancels the download; a
                                    // finished download comes back as
                                    // MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC.
                                    ProgressUtil.showLoading(context, context.getString(R.string.update_downloading, upgradeInfo.getGw().getVersion()), new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            L.e(TAG, "ProgressUtil onCancel");
                                            upgradeModel.cancelDownload();
                                        }
                                    });

                                    upgradeModel.downloadUpgradePackage(upgradeInfo);

                                } else if (BluetoothUtils.isBluetoothEnabled()) {
                                    startMeshClients();
                                    FamilyDialogUtils.simpleTipDialog((Activity) context, context.getString(R.string.bluemesh_device_disconnect_tip), null);
                                } else {
                                    FamilyDialogUtils.simpleTipDialog((Activity) context,
                                            context.getString(R.string.bluemesh_please_open_bluetooth), null);
                                }
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            String firmwareNoUpdateOne = context.getString(R.string.firmware_no_update_one);
            String hintMessage = upgradeInfo.getVersionHintMessage();
            // The hint is appended directly after the fixed text, with no separator.
            FamilyDialogUtils.simpleTipDialog((Activity) context, firmwareNoUpdateOne + hintMessage, null);
        }
        L.d(TAG, "ProgressUtil.hideLoading");
        // Dismisses the loading shown by upgradeCheck on every branch; the download loading is
        // only shown later, on confirm, so it is unaffected.
        ProgressUtil.hideLoading();
    }

    @Override
    public void autoCheck() {
        // Unlike upgradeCheck, no loading indicator is shown for the automatic check.
        upgradeModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        // Shown before the check; hidden by showUpgradeDialog on success or by the
        // MSG_CHECK_UPGRADE_FAIL branch.
        ProgressUtil.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        if (devId != null) {
            upgradeModel.upgradeCheck();
        } else {
            mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter is torn down first, then the model.
        upgradeModel.onDestroy();
    }

    private void startMeshClients() {
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }
}

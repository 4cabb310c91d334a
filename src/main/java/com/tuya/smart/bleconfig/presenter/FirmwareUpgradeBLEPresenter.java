/*
 * Checks whether a BLE device has firmware updates and reacts in one of two modes. autoCheck and
 * upgradeCheck set the shared isAutoCheck flag and then call checkUpgrade. That method asks the
 * model only when the device is known and locally online, and otherwise posts a failure straight
 * to mHandler. handleMessage reads the model's result: an auto check prompts only for forced or
 * reminded upgrades and stays silent on failure, while a manual check opens the OTA screen, lists
 * current versions, or reports the connection problem.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.utils.OTAUpgradeUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class FirmwareUpgradeBLEPresenter extends FirmwareUpgradeBasePresenter {

    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;
    public static final int MSG_FIRMWARE_UPGRADE_SUCCESS = 1006;


    private IFirmwareUpgradeBLEModel firmwareModel;
    /**
     * Selects the mode for the next result that handleMessage processes; each entry point sets it
     * before calling checkUpgrade.
     */
    private boolean isAutoCheck = false;

    public FirmwareUpgradeBLEPresenter(Context context, String devId) {
        super(context, devId);
        firmwareModel = new FirmwareUpgradeBLEModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
                // The loading view shown by a manual check is hidden on both success and failure.
                ProgressUtil.hideLoading();
                handleUpgradeInfo(msg);
                break;
            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                // Failures during an auto check show nothing.
                if (!isAutoCheck) {
                    if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                        ToastUtil.shortToast(context, context.getString(R.string.ty_mqtt_connecting));
                        // The device is not reachable locally, so a scan-link task is queued for
                        // it.
                        addScanLinkTask();
                    }else {
                        ToastUtil.shortToast(context,context.getString(R.string.ty_no_net_info));
                    }
                }
                break;
        }
        // Every message, including the two handled above, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    private void addScanLinkTask() {
        // Runs after 100 ms on mHandler. The id list is serialized as a JSON array, e.g. ["abc"]
        // for one device id abc.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> ids = new ArrayList<>();
                ids.add(devId);
                TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(ids));
            }
        },100L);
    }

    private void handleUpgradeInfo(Message msg) {
        Result res = (Result) msg.obj;
        BLEUpgradeInfoBean upgradeInfoBean = (BLEUpgradeInfoBean) res.getObj();
        List<BLEUpgradeBean> bleUpgradeInfoBeans = new ArrayList<>();
        // Device entry first, then gateway entry. A null info bean gives an empty list.
        if (upgradeInfoBean != null && upgradeInfoBean.getDev() != null) {
            bleUpgradeInfoBeans.add(upgradeInfoBean.getDev());
        }
        if (upgradeInfoBean != null && upgradeInfoBean.getGw() != null) {
            bleUpgradeInfoBeans.add(upgradeInfoBean.getGw());
        }
        if (isAutoCheck) {
            // Forced takes priority over remind, and when neither applies the auto check shows no
            // dialog.
            if (OTAUpgradeUtils.isForceUpgrade(bleUpgradeInfoBeans)) {
                //force upgrade
                showUpgradeDialog(true, bleUpgradeInfoBeans);
            } else if (OTAUpgradeUtils.isRemindUpgrade(bleUpgradeInfoBeans)) {
                //remind upgrade
                showUpgradeDialog(false, bleUpgradeInfoBeans);
            }
        } else {
            if (OTAUpgradeUtils.isHasUpgrade(bleUpgradeInfoBeans)) {
                Intent intent = new Intent(context, BLEOTAActivity.class);
                intent.putExtra("devId", devId);
                context.startActivity(intent);
            } else {
                // With no upgrade available, each entry becomes a line of
                // "typeDesc:currentVersion"; an empty list yields an empty message.
                StringBuilder builder = new StringBuilder();
                for (BLEUpgradeBean upgradeBean : bleUpgradeInfoBeans) {
                    builder.append(upgradeBean.getTypeDesc());
                    builder.append(":");
                    builder.append(upgradeBean.getCurrentVersion());
                    builder.append("\n");
                }
                showNoUpdateDialog(builder.toString());
            }
        }
    }

    private void showUpgradeDialog(final boolean isForce, List<BLEUpgradeBean> bleUpgradeInfoBeans) {
        // Dialogs need an Activity context; with any other context nothing is shown.
        if (context instanceof Activity) {
            StringBuilder builder = new StringBuilder();
            for (BLEUpgradeBean upgradeBean : bleUpgradeInfoBeans) {
                // Only entries whose upgrade status is 1 contribute their description to the
                // dialog text.
                if (upgradeBean.getUpgradeStatus() == 1) {
                    builder.append(upgradeBean.getTypeDesc());
                    builder.append(":\n");
                    builder.append(upgradeBean.getDesc());
                    builder.append("\n");
                }
            }

            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.firmware_has_upgrade_title),
                    builder.toString(),
                    context.getString(R.string.upgrade_at_once),
                    context.getString(R.string.cancel), true, false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object var) {
                            Intent intent = new Intent(context, BLEOTAActivity.class);
                            intent.putExtra("devId", devId);
                            context.startActivity(intent);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object var) {
                            // Declining a forced upgrade closes the hosting activity; declining a
                            // reminder just dismisses the dialog.
                            if (isForce) {
                                ((Activity) context).finish();
                            }
                            return true;
                        }
                    });
        }
    }

    private void showNoUpdateDialog(String msg) {
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.firmware_no_update_title),
                    msg);
        }
    }

    @Override
    public void autoCheck() {
        isAutoCheck = true;
        checkUpgrade();
    }

    @Override
    public void upgradeCheck() {
        isAutoCheck = false;
        checkUpgrade();
    }

    /**
     * check dev upgrade and jump to upgrade activity
     */
    private void checkUpgrade() {
        // Only manual checks show a loading view; handleMessage hides it in both result cases.
        if (!isAutoCheck) {
            ProgressUtil.showLoading(context, context.getString(R.string.upgrade_get_infoing));
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown device, or one that is not locally online, skips the model and goes straight
        // to the failure branch of handleMessage.
        if (deviceBean != null && TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            firmwareModel.bleFirmwareUpgradeCheck(devId, deviceBean.getProductId());
        } else {
            mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

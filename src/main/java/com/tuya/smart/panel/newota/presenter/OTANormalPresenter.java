/*
 * Drives the firmware update screen for one device. It fetches the list of upgradable modules
 * through the model and then either offers the upgrade, shows the in-progress state or closes the
 * screen. After that it reacts to start, progress, success, failure and timeout callbacks from the
 * model. The module list in upgradeInfos, the current otaType and the shared progress value are
 * the state these steps read and write. Success removes the finished module and moves to the next
 * pending one until none remains; each finished attempt is reported through the singleton log
 * recorder.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.util.Iterator;
import java.util.List;

import com.tuya.smart.R;

public class OTANormalPresenter extends OTAPresenter {

    /**
     * Set from checkOTAInfo's callback; many helpers iterate it without a null check, so they
     * require a list to have been received first.
     */
    protected List<UpgradeInfoBean> upgradeInfos;
    /**
     * Written by progress reports and the progress query; 0 means no progress is known yet, which
     * gates the query in updatingUI and its callback.
     */
    protected volatile int progress = 0;
    /**
     * Becomes true with the first progress report of an attempt, so only that report rebuilds the
     * updating layout; cleared on success, failure and timeout.
     */
    protected boolean otaInProgress = false;
    /**
     * Type of the module being upgraded, or -1 when none is found; selects the entry used for
     * texts and for the log record.
     */
    protected int otaType = 0;
    protected OTALogRecorder logRecorder;

    /**
     * Status codes passed through onStatusChanged and handler messages; OTA_FINISH closes the
     * screen in handleMessage.
     */
    public final static int OTA_NET_ERROR = 10;
    public final static int OTA_TIME_OUT = 11;
    public final static int OTA_FINISH = 12;

    public final static int OTA_UPDATING_UI = 13;


    public OTANormalPresenter(Context context, String devId, IOtaUpdateView iUpdateView) {
        super(context, devId, iUpdateView);
        this.view = iUpdateView;
        // The model gets the shared handler and this presenter, so its events arrive in the
        // callbacks below.
        model = getModel(context, devId, view);
        model.initListener();
        this.devId = devId;
        // Shared singleton, so the start time set in otaStart is the one handleLog measures from.
        logRecorder = OTALogRecorder.getInstance();
        device = TuyaHomeSdk.newDeviceInstance(devId);


    }

    public void checkOTAInfo() {
        // Same as passing false, so a pending new version is offered to the user.
        checkOTAInfo(false);
    }


    /**
     * When checkNewVersion is true, a list that only has pending new versions falls through to the
     * finishing branch instead of the upgrade offer.
     */
    public void checkOTAInfo(final boolean checkNewVersion) {
        model.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.d("OTANormalPresenter", "error:" + errorMsg);
                // Network failures go through onStatusChanged, which shows the error text in a
                // dialog.
                onStatusChanged(OTA_NET_ERROR, -1, devId, new Result(errorCode, errorMsg));
            }

            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> list) {
                // Stored before branching, since getUpgradingType and showUpgradingState read the
                // field, not the argument.
                upgradeInfos = list;
                if (FirmwareUtils.isHardwareUpdatingByList(list) || FirmwareUtils.isNBDeviceStateByList(list)) {
                    L.d("OTANormalPresenter", "is updating or nb state");
                    // Taken from the first entry in status 2 (2 or 5 in a subclass); -1 means
                    // updatingUI makes no progress query.
                    otaType = getUpgradingType();
                    updatingUI(list, otaType);
                } else if (FirmwareUtils.hasHardwareUpdateByList(list) && !checkNewVersion) {
                    L.d("OTANormalPresenter", "new version");
                    newVersionUpdate(list);
                } else {
                    L.d("OTANormalPresenter", "no new version ,finish");
                    // handleMessage turns OTA_FINISH into finishActivity about 10 ms later.
                    mHandler.sendEmptyMessageDelayed(OTA_FINISH, 10);
                }
            }
        });
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView iUpdateView) {
        return new OTANormalModel(context, mHandler, devId, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OTA_FINISH:
                view.finishActivity();
                break;
        }

        return super.handleMessage(msg);
    }


    @Override
    public void onStatusChanged(int status, int otaType, String devId, Object extra) {
        // The parent handles the status first; this adds the error dialog and the timeout path.
        super.onStatusChanged(status, otaType, devId, extra);
        switch (status) {
            case OTA_NET_ERROR:
                // extra must be a Result for this status; every call in this class passes one.
                Result result = (Result) extra;
                view.showOperationButton();
                // Both buttons just return true, so the dialog only informs.
                view.showDialog("", result.error, "",
                        context.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        });
                break;
            case OTA_TIME_OUT:
                otaTimeOut();
                break;
        }
    }

    /**
     * Ends tracking of the attempt, logs status 16, destroys the model and shows a timeout dialog
     * whose confirm button finishes the activity.
     */
    public void otaTimeOut() {
        L.d("OTANormalPresenter", "time out :  devId:" + devId);
        otaInProgress = false;
        // recordOtaLog needs an entry matching otaType to read its time limit; without one nothing
        // is logged and the start time stays set.
        recordOtaLog(16, devId);
        view.stopProgressAnim();
        if (model instanceof OTANormalModel) {
            ((OTANormalModel) model).onDestroy();
        } else {
            model.onDestroy();
        }
        view.showDialog(null, context.getString(R.string.ota_upgrade_timeout), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                view.finishActivity();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return false;
            }
        });
    }

    /**
     * Picks the first status-1 module as the one now upgrading, redraws the updating UI and stores
     * the start time handleLog measures the duration from.
     */
    @Override
    public void otaStart(int otaType, String devId, Object extra) {
        L.d("OTANormalPresenter", "onStart");
        // Set before updatingUI, which reads this field to find the description and item text to
        // show.
        this.otaType = getFirstNewVersionType(upgradeInfos);
        // The one-argument overload passes -1, so no progress query is made here.
        updatingUI(upgradeInfos);
        view.setOTAStatus(5);
        //开启倒计时
        L.d("OTANormalPresenter", " timer start");
        logRecorder.setOtaStartTime(System.currentTimeMillis());
    }

    @Override
    public void otaProgress(int otaType, String devId, Object extra) {
        // extra is expected to be an Integer progress value from the model.
        Integer otaProgress = (Integer) extra;
        L.d("OTANormalPresenter", "progress:" + otaProgress + "  otaType:" + otaType + "  devId:" + devId);
        progress = otaProgress;
        this.otaType = otaType;
        // Only the first report of an attempt rebuilds the layout; since progress was just set,
        // that rebuild queries progress only when the report itself is 0.
        if (!otaInProgress) {
            if (upgradeInfos != null)
                updatingUI(upgradeInfos, otaType);
        }
        otaInProgress = true;
        view.setOTAStatus(1);
        // Applied after updatingUI, which resets the bar to 0.
        view.setCurrentProgress(progress);
        view.onStatusChanged(1);
    }

    @Override
    public void otaFailed(int otaType, String devId, Object extra) {
        L.d("OTANormalPresenter", "otaFailed  otaType:" + otaType + "  devId:" + devId);
        otaInProgress = false;
        view.stopProgressAnim();
        // A null extra falls back to a generic failure message.
        Result result = (Result) extra;
        if (result != null) {
            showFailDialog(result.getError());
        } else {
            showFailDialog(context.getString(R.string.firmware_upgrade_failure));
        }
        view.setOTAStatus(3);
        // Logged as failure (3) while otaType still names the failed module.
        recordOtaLog(3, devId);
        // The model is replaced so a later confirm starts OTA on a fresh model with listeners
        // attached.
        resetModel();
    }

    /**
     * Destroys the current model and builds a new one the same way the constructor does.
     */
    private void resetModel() {
        destroyModel();
        model = getModel(context, devId, view);
        model.initListener();
    }

    @Override
    public void otaSuccess(int otaType, String devId, Object extra) {
        L.d("OTANormalPresenter", "otaSuccess  otaType:" + otaType + "  devId:" + devId);
        view.showStatusToast(context.getString(R.string.firmware_upgrade_success));
        view.setOTAStatus(2);
        view.setCurrentProgress(100);
        otaInProgress = false;
        recordOtaLog(2, devId);
        // The finished module is removed before looking for the next one, so it is not offered
        // again.
        removeUpgradeInfoByType(otaType);
        startNextModuleUpgrade();
    }

    /**
     * While any module still has an update, the next status-1 type becomes otaType and the
     * updating UI is shown; otherwise the screen closes through the handler after 100 ms.
     */
    private void startNextModuleUpgrade() {
        if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfos)) {
            L.d("OTANormalPresenter", "next module start");
            otaType = getFirstNewVersionType(upgradeInfos);
            updatingUI(upgradeInfos);
        } else {
            L.d("OTANormalPresenter", "no new version ,finish");
            mHandler.sendEmptyMessageDelayed(OTA_FINISH, 100);
        //此处finish没有弹框
        }
    }

    /**
     * Removes only the first entry of that type, e.g. types [0,1] with type 1 leave [0]; does
     * nothing for a null or empty list.
     */
    private void removeUpgradeInfoByType(int type) {
        if (upgradeInfos == null || upgradeInfos.size() == 0) {
            return;
        }
        Iterator<UpgradeInfoBean> iterator = upgradeInfos.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType() == type) {
                iterator.remove();
                break;
            }
        }
    }

    public void showFailDialog(String errorMsg) {
        view.showDialog(null, errorMsg);
    }

    /**
     * 有新版本
     */
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeInfos) {
        L.d("OTANormalPresenter", "newVersionUpdate");
        //隐藏
        view.hideProgressBar();
        //显示按钮
        view.showOperationButton();
        view.setOperationButtonText(context.getString(R.string.ota_upgrade));
        view.setProgressBarLeftText(false, "");
        view.setProgressBarRightText(false, "");
        // Size and count cover status-1 entries only, e.g. sizes 300 and 200 give totalSize 500
        // and newCount 2.
        long totalSize = 0;
        int newCount = 0;
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                totalSize = totalSize + upgradeInfoBean.getFileSize();
                newCount++;
            }
        }
        // With one pending version the subtitle names it; getVersionByStatus returns the last
        // status-1 version in the list.
        if (newCount > 1) {
            view.setSubTitle(context.getString(R.string.ota_has_new_version));
        } else {
            String version = getVersionByStatus(upgradeInfos, false);
            view.setSubTitle(context.getString(R.string.ota_has_new_version) + ":V" + version);
        }

        view.setDescription(getFileSizeMB(totalSize));
        // newCount decides whether each item line carries its version.
        String desc = buildUpgradeText(newCount, upgradeInfos);
        view.setBottomText(desc);
    }

    /**
     * Returns the version of the last entry in status 1 (updated false) or status 2 (updated
     * true), or the initial value if none matches.
     */
    protected String getVersionByStatus(List<UpgradeInfoBean> upgradeInfos, boolean updated) {
        String version = "";
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 && !updated) {
                version = upgradeInfoBean.getVersion();
            } else if (upgradeInfoBean.getUpgradeStatus() == 2 && updated) {
                version = upgradeInfoBean.getVersion();
            }
        }
        return version;
    }

    /**
     * 正在升级
     */
    public void updatingUI(List<UpgradeInfoBean> upgradeInfos) {
        L.d("OTANormalPresenter", "updatingUI");
        // -1 means no type is known, which suppresses the progress query.
        updatingUI(upgradeInfos, -1);
    }

    /**
     * otaType here only gates the progress query; texts use the field this.otaType.
     */
    public void updatingUI(List<UpgradeInfoBean> upgradeInfos, int otaType) {
        //显示
        showUpgradingState();
        // One less than the active count because the current item is shown on its own, e.g. three
        // active items show 2 remaining, one item shows no right text.
        int upgradeCount = countUpgradingItems(upgradeInfos) - 1;
        if (upgradeCount == 0) {
            view.setProgressBarRightText(false, "");
        } else {
            String needUpdateText = String.format(context.getString(R.string.ota_need_upgrade_count), upgradeCount);
            view.setProgressBarRightText(true, needUpdateText);
        }
        String title = context.getString(R.string.ota_upgrading_to) + ":V" +
                getUpgradingVersion();
        view.setSubTitle(title);
        view.setProgressBarLeftText(true, context.getString(R.string.ota_upgrading_firmware));
        // Uses the field, not the parameter, so callers set this.otaType first.
        UpgradeInfoBean upgradingInfo = findUpgradeInfoByType(this.otaType);
        String desc = upgradingInfo == null ? "" : buildUpgradeItemText(1, upgradingInfo);
        view.setBottomText(desc);
        // The bar is reset to 0 on each call; callers that know the progress set it again
        // afterwards.
        view.setCurrentProgress(0);
        // Queries only while no progress has been reported, so a known value is not replaced.
        if (otaType != -1 && progress == 0) {
            queryOtaProgress(otaType);
        }
    }


    /**
     * The description comes from the entry whose type matches otaType and stays empty if none
     * does; upgradeInfos must not be null.
     */
    protected void showUpgradingState() {
        view.showProgressBar();
        view.hideOperationButton();
        //寻找正在升级的类型
        String desc = "";
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getType() == otaType) {
                desc = upgradeInfoBean.getUpgradingDesc();
                break;
            }
        }
        view.setDescription(desc);
        view.setOTAStatus(1);
    }

    /**
     * Type of the first status-1 entry in list order, or -1 when the list is null, empty or has no
     * status-1 entry.
     */
    public int getFirstNewVersionType(List<UpgradeInfoBean> upgradeInfos) {
        if (upgradeInfos == null || upgradeInfos.size() == 0) {
            return -1;
        }
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                return upgradeInfoBean.getType();
            }
        }
        return -1;
    }

    /**
     * @return 需要升级的数量
     */
    protected int countUpgradingItems(List<UpgradeInfoBean> upgradeInfos) {
        // Counts statuses 1 and 2; subclasses widen this set.
        int upgradeCount = 0;
        for (UpgradeInfoBean infoBean : upgradeInfos) {
            if (infoBean.getUpgradeStatus() == 2
                    || infoBean.getUpgradeStatus() == 1) {
                upgradeCount++;
            }
        }
        return upgradeCount;
    }

    /**
     * First version in status 1 or 2 in list order, which can be a pending entry placed before the
     * one in progress.
     */
    protected String getUpgradingVersion() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getUpgradeStatus() == 2
                    || upgradeInfoBean.getUpgradeStatus() == 1) {
                return upgradeInfoBean.getVersion();
            }
        }
        return "";
    }

    /**
     * Only status 2 counts, so a list with nothing in status 2 yields -1.
     */
    protected int getUpgradingType() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                return upgradeInfoBean.getType();
            }
        }
        return -1;
    }


    /**
     * Only OTANormalModel supports the query; other models skip it.
     */
    protected void queryOtaProgress(int type) {
        if (model instanceof OTANormalModel) {
            ((OTANormalModel) model).queryOTAProgress(devId, type, new ITuyaResultCallback() {

                @Override
                public void onSuccess(Object otaInfoBean) {
                    onProgressQueried((OTAProgressBean) otaInfoBean);
                }

                public void onProgressQueried(OTAProgressBean otaProgressBean) {
                    // Ignored once a progress report has arrived, so a late reply cannot replace a
                    // live value.
                    if (progress == 0) {
                        view.setCurrentProgress(otaProgressBean.getProgress());
                        progress = otaProgressBean.getProgress();
                        L.d("OTANormalPresenter", "query progress:" + otaProgressBean.getProgress());
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Shows the network error dialog, then hides the operation button that the
                    // error path has just shown.
                    onStatusChanged(OTA_NET_ERROR, -1, devId, new Result(errorCode, errorMessage));
                    view.hideOperationButton();
                }
            });
        }

    }

    /**
     * Starts the update through the model; its start, progress and result events reach this
     * presenter's callbacks.
     */
    @Override
    public void confirm() {
        model.startOTA();
    }

    /**
     * One block per status-1 or status-2 entry, each built by buildUpgradeItemText with the same
     * count.
     */
    protected String buildUpgradeText(int upgradeCount, List<UpgradeInfoBean> upgradeInfoBeanList) {
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
            if (infoBean.getUpgradeStatus() == 1
                    || infoBean.getUpgradeStatus() == 2) {
                String upgradeItemText = buildUpgradeItemText(upgradeCount, infoBean);
                sb.append(upgradeItemText);
            }
        }
        return sb.toString();
    }

    /**
     * Type description, a space, the localized new version label and a colon, then V and the
     * version only when upgradeCount is above 1, a line break, the description and another line
     * break.
     */
    protected String buildUpgradeItemText(int upgradeCount, UpgradeInfoBean infoBean) {
        StringBuilder sb = new StringBuilder();
        sb.append(infoBean.getTypeDesc() + " ");
        sb.append(context.getString(R.string.ota_new_version));
        sb.append(":");
        if (upgradeCount > 1) {
            sb.append("V");
            sb.append(infoBean.getVersion());
        }
        sb.append("\n");
        sb.append(infoBean.getDesc());
        sb.append("\n");
        return sb.toString();
    }


    /**
     * First entry with that type, or null; upgradeInfos must already be set.
     */
    protected UpgradeInfoBean findUpgradeInfoByType(int type) {
        for (UpgradeInfoBean infoBean : upgradeInfos) {
            if (infoBean.getType() == type) {
                return infoBean;
            }
        }
        return null;
    }

    /**
     * False until a list has been received.
     */
    public boolean isForceUpdate() {
        if (upgradeInfos == null)
            return false;
        return FirmwareUtils.isHardwareForceByList(upgradeInfos);
    }

    /**
     * False with no list or an empty one; a control type of 0 on the first entry also gives false.
     */
    public boolean canControl() {
        if (upgradeInfos == null) {
            return false;
        }
        // only the first entry decides
        Iterator<UpgradeInfoBean> iterator = upgradeInfos.iterator();
        return iterator.hasNext() && iterator.next().getControlType() != 0;
    }

    /**
     * Needs an entry matching otaType to read its timeout; otherwise nothing is logged and the
     * recorder keeps its start time.
     */
    protected void recordOtaLog(int otaStatus, String devId) {
        if (upgradeInfos == null || upgradeInfos.size() == 0)
            return;
        UpgradeInfoBean upgradeInfoBean = findUpgradeInfoByType(otaType);
        if (upgradeInfoBean == null) {
            return;
        }
        int upgradeTimeLimit = upgradeInfoBean.getTimeout();
        logRecorder.handleLog(otaStatus, upgradeTimeLimit, devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the device instance created in the constructor along with the model.
        if (device != null) {
            device.onDestroy();
        }
        destroyModel();
    }

    /**
     * Sets model to null after destroying it, so a second call does nothing.
     */
    protected void destroyModel() {
        if (model != null) {
            if (model instanceof OTANormalModel) {
                ((OTANormalModel) model).onDestroy();
            } else {
                model.onDestroy();
            }
            model = null;
        }
    }

}

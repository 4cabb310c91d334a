/*
 * Adapts the normal OTA presenter to lists that also use upgrade status 5, which its own UI code
 * treats as downloading next to statuses 1 and 2. On start it flags the first status-1 entry as 5;
 * with no cached list and a device whose product capability equals 8, it fetches the list again
 * instead. Every updatingUI pass then also runs updateNBDeviceUI, which overrides progress, OTA
 * status and description. The parent's counting, version, type and text hooks are overridden so
 * status 5 entries count as active.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;

import java.util.List;

import com.tuya.smart.R;

public class NBDeviceOTAPresenter extends OTANormalPresenter {

    public NBDeviceOTAPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context, devId, view);
    }

    @Override
    public void otaStart(int otaType, String devId, Object info) {
        // The parent call already runs updatingUI, which dispatches to the override below, so the
        // UI is drawn once before the status rewrite and again at the end.
        super.otaStart(otaType, devId, info);
        if (upgradeInfos != null && upgradeInfos.size() > 0) {
            // Runs after the parent has picked otaType from the first status-1 entry, so the type
            // is chosen before that entry leaves status 1.
            markFirstUpgradeAsDownloading(upgradeInfos);
        } else if (TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId) != null
                && TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId).getProductBean().getCapability() == 8) {
            // Without a cached list the info is fetched again, and its callback drives the UI
            // through checkOTAInfo's own branches.
            checkOTAInfo();
        }
        updatingUI(upgradeInfos);
    }

    /**
     * Only the first status-1 entry changes, e.g. statuses [2,1,1] become [2,5,1]; a list with no
     * status 1 is left as it is.
     */
    private void markFirstUpgradeAsDownloading(List<UpgradeInfoBean> upgradeInfoBeanList) {
        for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
            if (infoBean.getUpgradeStatus() == 1) {
                infoBean.setUpgradeStatus(5);
                break;
            }
        }
    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> upgradeInfos) {
        super.updatingUI(upgradeInfos);
        // Runs after the parent has reset the bar to 0, so the values set by updateNBDeviceUI are
        // the ones shown.
        updateNBDeviceUI(this.upgradeInfos);
    }

    /**
     * Counts statuses 1, 2 and 5; the parent subtracts one to show how many remain besides the
     * current item.
     */
    @Override
    protected int countUpgradingItems(List<UpgradeInfoBean> upgradeInfos) {
        int upgradeCount = 0;
        for (UpgradeInfoBean infoBean : upgradeInfos) {
            if (infoBean.getUpgradeStatus() == 2
                    || infoBean.getUpgradeStatus() == 1
                    || infoBean.getUpgradeStatus() == 5) {
                upgradeCount++;
            }
        }
        return upgradeCount;
    }

    /**
     * Version of the first entry in status 1, 2 or 5, or null when none matches.
     */
    @Override
    protected String getUpgradingVersion() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getUpgradeStatus() != 2
                    && upgradeInfoBean.getUpgradeStatus() != 1
                    && upgradeInfoBean.getUpgradeStatus() != 5) {
                continue;
            }
            return upgradeInfoBean.getVersion();
        }
        return null;
    }

    /**
     * Unlike the version lookup, status 1 is skipped here; returns -1 when no entry is in status 2
     * or 5.
     */
    @Override
    protected int getUpgradingType() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfos) {
            if (upgradeInfoBean.getUpgradeStatus() != 2
                    && upgradeInfoBean.getUpgradeStatus() != 5) {
                continue;
            }
            return upgradeInfoBean.getType();
        }
        return -1;
    }

    /**
     * Same layout as the parent's item text but with no space after the type description, and
     * statuses 1, 2 and 5 are included; the V and version are added only when upgradeCount is
     * above 1.
     */
    @Override
    protected String buildUpgradeText(int upgradeCount, List<UpgradeInfoBean> upgradeInfoBeanList) {
        StringBuilder updateText = new StringBuilder();
        for (UpgradeInfoBean infoBean : upgradeInfoBeanList) {
            if (infoBean.getUpgradeStatus() != 1
                    && infoBean.getUpgradeStatus() != 2
                    && infoBean.getUpgradeStatus() != 5) {
                continue;
            }
            updateText.append(infoBean.getTypeDesc());
            updateText.append(context.getString(R.string.ota_new_version));
            updateText.append(":");
            if (upgradeCount > 1) {
                updateText.append("V");
                updateText.append(infoBean.getVersion());
            }
            updateText.append("\n");
            updateText.append(infoBean.getDesc());
            updateText.append("\n");
        }
        return updateText.toString();
    }

    /**
     * Status 2 sets progress 95 with view status 1 and the upgrading description; status 5 sets 30
     * with view status 4 and the downloading description. With several matching entries the last
     * one decides. Setting the shared progress field also stops the parent's progress query
     * callback, which only acts while progress is 0.
     */
    public void updateNBDeviceUI(List<UpgradeInfoBean> upgradeInfos) {
        L.d("NBDeviceOTAPresenter", "updateNBDeviceUI");
        for (UpgradeInfoBean infoBean : upgradeInfos) {
            if (infoBean.getUpgradeStatus() == 2) {
                progress = 95;
                view.setCurrentProgress(95);
                view.setOTAStatus(1);
                view.setDescription(infoBean.getUpgradingDesc());
            } else if (infoBean.getUpgradeStatus() == 5) {
                progress = 30;
                view.setCurrentProgress(30);
                view.setOTAStatus(4);
                view.setDescription(infoBean.getDownloadingDesc());
            }
        }
    }
}

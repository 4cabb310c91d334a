/*
 * Entry points for firmware checks on a device. The two UI checks replace one static
 * OTAUpdatePresenter, destroying the previous one first, and then call its autoCheck or
 * upgradeCheck. The check with a callback skips that presenter: it asks the SDK's OTA instance for
 * the list and maps the result to a CheckStatusEnum. onDestroy releases the held presenter and
 * clears the slot.
 */
package com.tuya.smart.panel.newota.manager;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

/**
 * Firmware checks of a device: a quiet one when its panel opens (OTAUpdatePresenter prompts only
 * when there is an upgrade), one that the user asked for, and one whose result goes to the caller.
 * One upgrade presenter lives at a time.
 */
public class OTABaseCheckManager {

    public enum CheckStatusEnum {
        READY,
        UPGRADING,
        NO_UPGRADE
    }

    public interface ICheckResult {
        void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, CheckStatusEnum status);

        void onError(String errorCode, String errorMsg);
    }

    /**
     * Static, so the presenter made with the given Context stays held beyond any single activity,
     * until onDestroy or the next replace.
     */
    private static IFirmwareUpgrade current;

    private static IFirmwareUpgrade replace(Context context, String devId) {
        // The old presenter is destroyed before a new one is made, so at most one is held.
        onDestroy();
        current = new OTAUpdatePresenter(context, devId);
        return current;
    }

    public static void autoCheck(Context context, String devId) {
        replace(context, devId).autoCheck();
    }

    public static void check(Context context, String devId) {
        replace(context, devId).upgradeCheck();
    }

    public static void check(Context context, String devId, final ICheckResult result) {
        TuyaHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Upgrading takes priority over ready: a list with one entry upgrading and another
                // offering a new update gives UPGRADING. A null list gives NO_UPGRADE, because
                // both checks return false for null.
                CheckStatusEnum status = FirmwareUtils.isHardwareUpdatingByList(list) ? CheckStatusEnum.UPGRADING
                        : FirmwareUtils.hasHardwareUpdateByList(list) ? CheckStatusEnum.READY : CheckStatusEnum.NO_UPGRADE;
                result.onSuccess(list, status);
            }

            @Override
            public void onFailure(String code, String error) {
                result.onError(code, error);
            }
        });
    }

    public static void onDestroy() {
        if (current != null) {
            current.onDestroy();
            current = null;
        }
    }
}

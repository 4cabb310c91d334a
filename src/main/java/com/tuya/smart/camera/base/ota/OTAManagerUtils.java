/*
 * Asks the OTA service for the camera's firmware entries and, for the first one whose
 * upgradeStatus is 1, shows a dialog with its version. Confirming starts the upgrade on the same
 * OTA instance, and cancelling just closes the dialog.
 */
package com.tuya.smart.camera.base.ota;

import android.app.AlertDialog;
import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/** Offers a camera's pending firmware upgrade when its panel opens; confirming starts it. */
public class OTAManagerUtils {
    public static void checkUpgradeFirmware(Context context, String devId) {
        ITuyaOta ota = TuyaHomeSdk.newOTAInstance(devId);
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                for (UpgradeInfoBean bean : list) {
                    // Entries with any other status are skipped; when none is left, no dialog
                    // appears.
                    if (bean.getUpgradeStatus() != 1) continue;
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(com.tuya.smart.R.string.firmware_has_update_title))
                            .setMessage(bean.getVersion())
                            .setPositiveButton(com.tuya.smart.R.string.firmware_upgrade_now, (d, w) -> ota.startOta())
                            .setNegativeButton(com.tuya.smart.R.string.cancel, null)
                            .show();
                    // Returning after the first match keeps it to a single dialog even when
                    // several entries qualify.
                    return;
                }
            }

            // A failed query is ignored: there is no dialog and no message.
            @Override
            public void onFailure(String code, String error) {
            }
        });
    }
}

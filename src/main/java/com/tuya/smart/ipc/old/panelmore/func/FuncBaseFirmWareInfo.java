/*
 * Firmware info row whose check status reflects the OTA manager's upgrade info: ON when the
 * upgrade status is non-zero, OFF otherwise. Operating the row falls back to DevFunc, which posts
 * the message id.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonMessageItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseFirmWareInfo extends DevFunc {

    private IIPCOTAManager otaManager;

    public FuncBaseFirmWareInfo(int messageId, IIPCOTAManager otaManager) {
        super(messageId);
        this.otaManager = otaManager;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // otaManager must be non-null here, because this call has no guard.
        CameraUpgradeInfoBean cameraUpgradeInfoBean = otaManager.getUpGradeInfo();
        if (cameraUpgradeInfoBean != null) {
            UpgradeInfoBean infoBean = cameraUpgradeInfoBean.getInfoBean();
            // Any non-zero status counts as ON; for example, status 0 and a missing info bean both
            // give OFF.
            if (infoBean != null && infoBean.getUpgradeStatus() != 0) {
                // Each branch builds the same row apart from the status, with an empty subtitle
                // and MIDDLE locate.
                list.add(DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.ON, true));
            } else {
                list.add(DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.OFF, true));
            }
        } else {
            // Having no upgrade info at all is treated the same as a status of zero.
            list.add(DelegateUtil.generateButtonMessageItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, ButtonMessageItem.CHECK_STATUS.OFF, true));
        }
        return list;
    }

    @Override
    public int getNameResId() {
        return R.string.firmware_info;
    }

}

/*
 * Motion detection row whose subtitle sums up the device state: off, on, or the current
 * sensitivity level when the device supports sensitivity. The support check is delegated to the
 * device manager, and operating the row falls back to DevFunc, which posts the message id.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseMotionMonitor extends DevFunc {

    private ITuyaMqttCameraDeviceManager deviceManager;

    public FuncBaseMotionMonitor(int messageId, ITuyaMqttCameraDeviceManager deviceManager) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String value = null;
        // resIds and levels are parallel arrays, so index i of one labels index i of the other.
        int[] resIds = {R.string.ipc_settings_status_high, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_low};
        MotionMonitorSensitivityMode[] levels = new MotionMonitorSensitivityMode[]{MotionMonitorSensitivityMode.HIGH, MotionMonitorSensitivityMode.MIDDLE, MotionMonitorSensitivityMode.LOW};
        if (deviceManager.isMotionMonitorOpen()) {
            if (deviceManager.isSupportMotionMonitorSensitivity()) {
                // The dp value is cast to String, so the manager must return a String here.
                String curText = (String) deviceManager.getMotionMonitorSensitivityValue();
                // Scans from LOW back to HIGH and stops at the first level whose dp value ends
                // with curText; if no level matches, value stays null.
                for (int i = resIds.length - 1; i >= 0; i--) {
                    if (levels[i].getDpValue().endsWith(curText)) {
                        value = context.getString(resIds[i]);
                        break;
                    }
                }
            } else {
                value = context.getString(R.string.ipc_settings_status_on);
            }
        } else {
            value = context.getString(R.string.ipc_settings_status_off);
        }
        List<IDisplayableItem> list = new ArrayList<>();
        // deviceManager must be non-null here and in isSupport, because neither call checks for
        // null, unlike in FaceDetectModel.
        list.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), value, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return list;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportMotionMonitor();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_motion_settings;
    }
}

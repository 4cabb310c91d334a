package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.R;

/** The night vision modes to choose from (auto, off, on), the camera's one checked; choosing posts 1000 with its index. */
public class FuncNightModeChoose extends ChooseFunc {
    public FuncNightModeChoose(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager, 1000, R.string.ipc_settings_night, "basic_nightvision",
                new String[]{NightStatusMode.AUTO.getDpValue(), NightStatusMode.CLOSE.getDpValue(), NightStatusMode.OPEN.getDpValue()},
                new int[]{R.string.ipc_settings_status_auto, R.string.ipc_settings_status_off, R.string.ipc_settings_status_on});
    }
}

package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The memory card's recording modes (on events, always), the camera's one checked; choosing one sets it. */
public class FuncChangeRecordModel extends ChooseFunc {
    public FuncChangeRecordModel(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager, -1, R.string.ipc_settings_record_mode, "record_mode", new String[]{"1", "2"},
                new int[]{R.string.ipc_settings_record_event, R.string.ipc_settings_record_always});
    }
}

/*
 * A click row for firmware that keeps the inherited isSupport and so is always listed. It shows no
 * value, and a tap posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Firmware". */
public class FuncBaseFirmWareInfo extends DevFunc {
    private final IIPCOTAManager firmwareManager;

    public FuncBaseFirmWareInfo(int messageId, IIPCOTAManager firmwareManager) {
        super(messageId);
        this.firmwareManager = firmwareManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_firmware;
    }
}

/*
 * A click row for device information, always listed, with no value; tapping posts the message id
 * passed to the constructor.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Device information". */
public class FuncDevInfo extends DevFunc {
    public FuncDevInfo(int messageId) {
        super(messageId);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_dev_info;
    }
}

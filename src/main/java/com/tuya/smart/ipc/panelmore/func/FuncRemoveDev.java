/*
 * Settings row for removing the device; it carries only its label and the caller's message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Remove device". */
public class FuncRemoveDev extends DevFunc {
    public FuncRemoveDev(int messageId) {
        super(messageId);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_remove;
    }
}

/*
 * Settings row for sharing the device, carrying only its label and the caller's message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Share device". */
public class FuncShare extends DevFunc {
    public FuncShare(int messageId) {
        super(messageId);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_share;
    }
}

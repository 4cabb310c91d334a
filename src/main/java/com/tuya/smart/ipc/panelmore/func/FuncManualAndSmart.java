/*
 * A click row for automation, always listed, with no value; tapping posts the message id passed
 * in.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Automation". */
public class FuncManualAndSmart extends DevFunc {
    public FuncManualAndSmart(int messageId) {
        super(messageId);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_automation;
    }
}

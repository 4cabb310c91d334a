/*
 * A click row for basic settings, always listed, with no value text; tapping posts the message id
 * passed in.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Basic settings". */
public class FuncBaseSetting extends DevFunc {
    public FuncBaseSetting(int messageId) {
        super(messageId);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_basic;
    }
}

/*
 * A click row for leaving a shared device, always listed as far as this class decides; tapping
 * only posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Remove shared device". */
public class FuncDevShareRemove extends DevFunc {
    public FuncDevShareRemove(int messageId) {
        super(messageId);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_share_remove;
    }
}

/*
 * A click row for feedback, always listed, with no value; tapping posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Feedback". */
public class FuncFeedback extends DevFunc {
    public FuncFeedback(int messageId) {
        super(messageId);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_feedback;
    }
}

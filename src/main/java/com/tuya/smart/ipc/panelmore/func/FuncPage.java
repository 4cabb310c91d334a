package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

/** A settings row that opens its page (posts its message id), shown when the camera has the function; it may show the current value. */
public class FuncPage extends DevFunc {
    private final int nameResId;
    private final boolean support;
    private final String value;

    public FuncPage(int nameResId, int messageId, boolean support, String value) {
        super(messageId);
        this.nameResId = nameResId;
        this.support = support;
        this.value = value;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    protected String getValue(Context context) {
        return value;
    }
}

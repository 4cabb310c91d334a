package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.ipc.panelmore.R;

import unnamed.MessageFactory;

/** The settings switch "Offline notification": switching it posts 1401 with the new state. */
public class FuncDevOffline extends SwitchFunc {
    private final int messageId;
    private final boolean support;
    private boolean status;

    public FuncDevOffline(int messageId, boolean support, boolean status) {
        this.messageId = messageId;
        this.support = support;
        this.status = status;
    }

    /** The settings model hands the saved state here after a change (then redraws the rows): the switch shows it. */
    public void setSupport(boolean status) {
        this.status = status;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_offline;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    protected boolean isChecked() {
        return status;
    }

    @Override
    protected void onSwitch(boolean checked, Handler handler) {
        handler.sendMessage(MessageFactory.createMessage(messageId, checked));
    }
}

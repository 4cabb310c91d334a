package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.ipc.panelmore.R;

import unnamed.MessageFactory;

/** The settings switch "Offline notification": switching it posts 1401 with the new state. */
public class FuncDevOffline extends SwitchFunc {
    private final int messageId;
    private boolean support;
    private final boolean status;

    public FuncDevOffline(int messageId, boolean support, boolean status) {
        this.messageId = messageId;
        this.support = support;
        this.status = status;
    }

    public void setSupport(boolean support) {
        this.support = support;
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

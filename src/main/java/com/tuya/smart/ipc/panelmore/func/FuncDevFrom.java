package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Shared by" of a device that another account shared, with the sharer's name once known. */
public class FuncDevFrom extends DevFunc {
    private String shareFrom;

    public FuncDevFrom() {
        super(-1);
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_share_from;
    }

    @Override
    protected String getValue(Context context) {
        return shareFrom;
    }
}

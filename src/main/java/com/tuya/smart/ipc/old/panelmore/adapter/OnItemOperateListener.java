package com.tuya.smart.ipc.old.panelmore.adapter;

/** What the old settings list's rows report, each with the row's id. */
public interface OnItemOperateListener {
    void onClick(String id);

    void onChecked(String id, boolean checked);

    void onSwitched(String id, boolean checked);

    void onProgressChanged(String id, int progress);
}

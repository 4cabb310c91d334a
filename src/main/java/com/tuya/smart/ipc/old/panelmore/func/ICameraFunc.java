package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/** One function of the old camera settings: its rows, whether the camera has it, and what operating a row does. */
public interface ICameraFunc {
    enum OPERATE_TYPE {CLICK, SWITCH, CHECK, SEEK}

    String getId();

    int getNameResId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler);
}

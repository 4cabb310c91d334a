package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** One function of a camera settings page: whether the camera has it, its rows, and what operating a row does. */
public interface ICameraFunc {
    enum OPERATE_TYPE {CLICK, SWITCH, CHECK, SEEK}

    String getId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    /** A row of this function was operated (a switch or check gives its new state); results go to the handler. */
    void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler);
}

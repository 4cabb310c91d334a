package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings function shown as one row (its name, and its current value when it has one). Tapping
 * it posts its message id (none when below 0) to the handler, whose presenter opens its page or asks.
 */
public abstract class DevFunc implements ICameraFunc {
    private final int messageId;

    public DevFunc(int messageId) {
        this.messageId = messageId;
    }

    public abstract int getNameResId();

    /** The current value shown beside the name, or null. */
    protected String getValue(Context context) {
        return null;
    }

    @Override
    public String getId() {
        return String.valueOf(getNameResId());
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(new TextItem(getId(), context.getString(getNameResId()), getValue(context), TextItem.TYPE.CLICK, false));
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler) {
        if (messageId >= 0) handler.sendEmptyMessage(messageId);
    }

    /** "On" or "Off". */
    protected static String onOff(Context context, boolean on) {
        return context.getString(on ? com.tuya.smart.ipc.panelmore.R.string.ipc_settings_status_on : com.tuya.smart.ipc.panelmore.R.string.ipc_settings_status_off);
    }
}

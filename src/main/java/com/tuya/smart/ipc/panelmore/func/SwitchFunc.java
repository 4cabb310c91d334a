/*
 * Base for settings functions shown as one switch row. Subclasses supply the label, the checked
 * state and the action, while this class builds the row and forwards switch events to onSwitch.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;

import java.util.ArrayList;
import java.util.List;

/** A settings function shown as one switch row; switching it sets the camera. */
public abstract class SwitchFunc extends DevFunc {
    public SwitchFunc() {
        // Subclasses act in onSwitch rather than through a posted message, so -1 is passed as the
        // message id.
        super(-1);
    }

    protected abstract boolean isChecked();

    protected abstract void onSwitch(boolean checked, Handler handler);

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // isChecked is read each time the list is built, so a rebuild picks up the latest device
        // state.
        list.add(new TextItem(getId(), context.getString(getNameResId()), null, TextItem.TYPE.SWITCH, isChecked()));
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler) {
        // Other operation types, such as a check, are ignored.
        if (type == OPERATE_TYPE.SWITCH) onSwitch(state, handler);
    }
}

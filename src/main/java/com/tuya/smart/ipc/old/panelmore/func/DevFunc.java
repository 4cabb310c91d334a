/*
 * Base for settings functions that show one clickable row and, when operated, post a fixed message
 * id to a Handler. Subclasses supply the name resource and may override the row list or the
 * support check.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class DevFunc implements ICameraFunc {
    private int messageId = 0;

    public DevFunc(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getId() {
        // The name resource id doubles as the row id, so two functions sharing a name resource
        // would share an id.
        return String.valueOf(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // Builds a single row with an empty subtitle, MIDDLE locate and NONE status, returned in a
        // mutable ArrayList that subclasses may extend.
        list.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return list;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isNeedBackParams, Handler handler) {
        // The id, operateType and isNeedBackParams arguments are ignored. The handler must be
        // non-null, and it receives only an empty message whose what is messageId.
        handler.sendEmptyMessage(messageId);
    }

    @Override
    public boolean isSupport() {
        return true;
    }
}

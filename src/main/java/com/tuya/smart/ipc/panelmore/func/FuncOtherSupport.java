/*
 * Turns the third-party control list into one click row per control, each showing the control's
 * name and carrying its URL. A tap posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

/** The rows of the third-party controls that the camera offers; each opens its service's page. */
public class FuncOtherSupport extends DevFunc {
    private final List<ThirdControlBean> controls;

    public FuncOtherSupport(int messageId, ArrayList<ThirdControlBean> controls) {
        super(messageId);
        this.controls = controls;
    }

    @Override
    public int getNameResId() {
        // No name resource; getId and getDisplayableItemClassType are both overridden, so neither
        // uses this 0.
        return 0;
    }

    @Override
    public String getId() {
        return "third";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // Every row carries the same id "third" plus its own URL, so rows can only be told apart
        // by URL; an empty list gives no rows.
        for (ThirdControlBean c : controls) list.add(new TextItem(getId(), c.getName(), null, TextItem.TYPE.CLICK, false).setUrl(c.getUrl()));
        return list;
    }
}

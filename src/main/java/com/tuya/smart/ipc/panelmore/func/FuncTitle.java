/*
 * Group header row in the settings list. The caller sets its label with setNameResId and can hide
 * it with setSupport, and it renders as a single title row.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;

import java.util.ArrayList;
import java.util.List;

/** A group header of the settings; shown unless its group is set unsupported. */
public class FuncTitle extends DevFunc {
    /**
     * Stays 0 until setNameResId is called, so it must be set before the list is built, because
     * getString needs a real resource id.
     */
    private int nameResId;
    /**
     * Headers are shown unless setSupport(false) is called.
     */
    private boolean support = true;

    public FuncTitle(int messageId) {
        super(messageId);
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // The header uses the function id as its row id and is never checked.
        list.add(new TextItem(getId(), context.getString(nameResId), null, TextItem.TYPE.TITLE, false));
        return list;
    }
}

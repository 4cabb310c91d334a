/*
 * Holds a fixed id and button text for one list row; both are set once in the constructor and
 * updateValues never reports a change.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class ButtonItem implements IDisplayableItem {
    String itemId;
    String btText;

    public ButtonItem(String itemId, String btText) {
        this.itemId = itemId;
        this.btText = btText;
    }

    public String getBtText() {
        return btText;
    }

    @Override
    public String getId() {
        return itemId;
    }

    @Override
    public boolean updateValues(Object[] params) {
        return false;
    }
}

/*
 * Text row with an id and a text string, both fixed at construction; updateValues always reports
 * no change.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class TextItem implements IDisplayableItem {
    String itemId;
    String btText;

    public TextItem(String itemId, String btText) {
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

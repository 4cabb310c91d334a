/*
 * Button row model with an id, a text and a color taken from ButtonColor. The id and text are
 * fixed at construction, only the color can be changed through setColor, and updateValues never
 * reports a change.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class ButtonUpdateItem implements IDisplayableItem {
    String itemId;
    String btText;
    ButtonColor color;

    public ButtonUpdateItem(String itemId, String btText, ButtonColor color) {
        this.itemId = itemId;
        this.btText = btText;
        this.color = color;
    }

    public String getBtText() {
        return btText;
    }

    @Override
    public String getId() {
        return itemId;
    }

    public ButtonColor getColor() {
        return color;
    }

    public void setColor(ButtonColor color) {
        this.color = color;
    }

    @Override
    public boolean updateValues(Object[] params) {
        return false;
    }

    public enum ButtonColor {
        BLACK,
        BLUE,
    }
}

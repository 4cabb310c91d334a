/*
 * Abstract base for titled rows that holds the id returned by getId, a title and a LOCATE value,
 * and leaves updateValues to each subclass. All fields are package-private, so subclasses in the
 * same package read them directly.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public abstract class NormaItem implements IDisplayableItem {
    public enum LOCATE {
        START,
        MIDDLE,
        END,
        SINGLE
    }

    String itemId;
    String title;
    LOCATE locate;

    @Override
    public String getId() {
        return itemId;
    }

    public void setId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LOCATE getLocate() {
        return locate;
    }

    public void setLocate(LOCATE locate) {
        this.locate = locate;
    }
}

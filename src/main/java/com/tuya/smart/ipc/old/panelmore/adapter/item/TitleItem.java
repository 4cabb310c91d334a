/*
 * Title row whose id and title are set only by setters. Both stay null until then, and
 * updateValues always returns false.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class TitleItem implements IDisplayableItem {

    private String itemId;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getId() {
        return itemId;
    }

    public void setId(String id) {
        this.itemId = id;
    }

    @Override
    public boolean updateValues(Object[] params) {
        return false;
    }
}

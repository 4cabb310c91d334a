/*
 * Row model for a slider with an id and an int progress. Both change only through their setters,
 * since updateValues always returns false without touching them.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class SeekBarItem implements IDisplayableItem {
    private String itemId;
    private int progress;

    public SeekBarItem(String id, int progress) {
        this.itemId = id;
        this.progress = progress;
    }


    @Override
    public String getId() {
        return itemId;
    }

    public void setId(String id) {
        this.itemId = id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean updateValues(Object[] params) {
        return false;
    }
}

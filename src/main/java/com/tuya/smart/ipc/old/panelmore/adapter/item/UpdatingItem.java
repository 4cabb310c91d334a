/*
 * Row model that adds an int progress to NormaItem's fields; progress changes only through
 * setProgress.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class UpdatingItem extends NormaItem {
    int progress;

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

/*
 * Row model with an open flag over NormaItem's fields.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class SwitchItem extends NormaItem {
    boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean updateValues(Object[] params) {
        // Reads only params[0], and only when it is a Boolean. For example, {false} on an open
        // switch closes it and returns true, while null, an empty array or a non-Boolean returns
        // false.
        if (params != null && params.length >= 1) {
            if (params[0] instanceof Boolean) {
                return updateOpen((Boolean) params[0]);
            }
        }
        return false;
    }

    private boolean updateOpen(boolean open) {
        if (this.open != open) {
            this.open = open;
            return true;
        }
        return false;
    }
}

/*
 * Row model holding a checked flag over NormaItem's fields.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class CheckItem extends NormaItem {
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean updateChecked(boolean check) {
        if (checked != check) {
            checked = check;
            return true;
        }
        return false;
    }

    @Override
    public boolean updateValues(Object[] params) {
        // Only the first element is read, and only when it is a Boolean. For example, {true} on an
        // unchecked item sets checked and returns true, and a second {true} then returns false.
        if (params != null && params.length >= 1) {
            if (params[0] instanceof Boolean) {
                return updateChecked((Boolean) params[0]);
            }
        }
        return false;
    }
}

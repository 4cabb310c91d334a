/*
 * Spacer row with no fields; every instance returns the same fixed id and never reports a change.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class SpaceItem implements IDisplayableItem {
    @Override
    public String getId() {
        return "ID_SPACE_ITEM";
    }

    @Override
    public boolean updateValues(Object[] params) {
        return false;
    }
}

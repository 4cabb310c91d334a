package com.tuya.smart.ipc.old.panelmore.adapter.item;

/** A row of the old camera settings list: its id, and new values for it (true when they changed it). */
public interface IDisplayableItem {
    String getId();

    boolean updateValues(Object[] params);
}

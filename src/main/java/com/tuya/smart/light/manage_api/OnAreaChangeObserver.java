package com.tuya.smart.light.manage_api;

/**
 * Told by AbsManageService when a room of the home is reordered, removed or renamed.
 */
public interface OnAreaChangeObserver {
    void onAreaSortChanged();

    void onAreaRemoved(long areaId);

    void onAreaNameChanged(long areaId, String name);
}

package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    /** The current home was removed (dismissed, or the user left it); homeId/homeName: the new current one. */
    void onCurrentFamilyRemoved(long homeId, String homeName, boolean isCurrentHome);

    void onCurrentFamilyNameChanged(String name);

    /** The user has no home left. */
    void onNotifyNoneFamily();
}

package com.tuya.smart.commonbiz.api.family;

/**
 * Called once the current home is known (at once if it already is).
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long homeId, String homeName);
}

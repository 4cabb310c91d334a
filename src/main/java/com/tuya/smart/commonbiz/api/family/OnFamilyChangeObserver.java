package com.tuya.smart.commonbiz.api.family;

/**
 * The current home changed to another.
 */
public interface OnFamilyChangeObserver {
    void onFamilyShift(long homeId, String homeName);
}

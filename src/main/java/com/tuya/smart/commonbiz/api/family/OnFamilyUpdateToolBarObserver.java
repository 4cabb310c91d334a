/*
 * Toolbar observer registered with AbsFamilyService; receives whether the home name shows.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyUpdateToolBarObserver {
    void onToolbarUpdate(boolean isShowFamilyName);
}

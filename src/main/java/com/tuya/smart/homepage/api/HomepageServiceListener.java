package com.tuya.smart.homepage.api;

/**
 * The home list, told through the homepage service when other screens change the home.
 */
public interface HomepageServiceListener {
    void onFamilyDevsChanged();

    void onRoomRelationChanged();

    void onNetChangedUpdateCache();

    void onCreateFamilySuccess();
}

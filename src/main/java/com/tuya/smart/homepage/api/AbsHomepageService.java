package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's service: screens that change a home's devices or rooms tell the home page to
 * reload them.
 */
public abstract class AbsHomepageService extends MicroService {
    /** The home's device or group order, or its device list, changed. */
    public abstract void onFamilyDevsChanged();

    /** The home's rooms, or which room holds what, changed. */
    public abstract void onRoomRelationChanged();
}

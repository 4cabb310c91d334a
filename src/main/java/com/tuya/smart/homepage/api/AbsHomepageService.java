package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Lets other screens tell the home list that the home's devices were sorted or moved between rooms.
 */
public abstract class AbsHomepageService extends MicroService {
    public abstract void onFamilyDevsChanged();

    public abstract void onRoomRelationChanged();
}

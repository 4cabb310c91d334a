package com.tuyasmart.listener;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Hears the positions a location client finds.
 */
public interface ILocationManager {
    void onLocation(LocationBean location);
}

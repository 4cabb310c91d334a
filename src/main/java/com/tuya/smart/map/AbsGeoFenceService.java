package com.tuya.smart.map;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;

/**
 * The phone's geofences: a fence is added with its centre and radius, and removed by its id.
 */
public abstract class AbsGeoFenceService extends MicroService {

    /** transitionType 1: on entering, 2: on leaving. */
    public abstract void addGeoFence(int transitionType, LocationInfo locationInfo, OnTuyaGeoFenceStatusListener listener);

    public abstract void removeGeoFence(String geoFenceId, OnTuyaGeoFenceStatusListener listener);
}

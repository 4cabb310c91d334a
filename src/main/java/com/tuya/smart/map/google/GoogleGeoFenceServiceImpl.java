/*
 * Forwards each geofence add and remove to one GoogleGeoFence, which is created on the first call
 * and then reused.
 */
package com.tuya.smart.map.google;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.map.AbsGeoFenceService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.map.google.geofencing.GoogleGeoFence;

/**
 * The geofence service: the phone's fences through Play services' geofencing (GoogleGeoFence).
 */
public class GoogleGeoFenceServiceImpl extends AbsGeoFenceService {
    /**
     * Null until the first add or remove call.
     */
    private GoogleGeoFence geoFence;

    private GoogleGeoFence geoFence() {
        if (geoFence == null) {
            // Built on the application context from MicroContext rather than on any caller's
            // context.
            geoFence = new GoogleGeoFence(MicroContext.getApplication());
        }
        return geoFence;
    }

    @Override
    public void addGeoFence(int transitionType, LocationInfo locationInfo, OnTuyaGeoFenceStatusListener listener) {
        geoFence().addGeoFence(transitionType, locationInfo, listener);
    }

    @Override
    public void removeGeoFence(String geoFenceId, OnTuyaGeoFenceStatusListener listener) {
        geoFence().removeGeoFence(geoFenceId, listener);
    }
}

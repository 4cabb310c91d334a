package com.tuya.smart.location;

import android.content.Context;

import com.tuya.smart.location.util.SystemLocation;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.location.GoogleLocationService;

/**
 * The location service of accounts outside mainland China: the phone's own location
 * (SystemLocation) for TuyaLocationManager.
 */
public class GoogleLocationServiceImpl extends GoogleLocationService {
    @Override
    public ILocation createLocation(Context context, ILocationManager manager) {
        return new SystemLocation(context, manager);
    }
}

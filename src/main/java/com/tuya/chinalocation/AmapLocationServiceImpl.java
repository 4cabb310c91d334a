package com.tuya.chinalocation;

import android.content.Context;

import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.location.AmapLocationService;

/**
 * The AMap location service: an AmapLocation for TuyaLocationManager (accounts in mainland China).
 */
public class AmapLocationServiceImpl extends AmapLocationService {
    @Override
    public ILocation createLocation(Context context, ILocationManager manager) {
        return new AmapLocation(context, manager);
    }
}

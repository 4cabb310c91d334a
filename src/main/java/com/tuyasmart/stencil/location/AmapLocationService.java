package com.tuyasmart.stencil.location;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;

/**
 * The service an Amap location module registers: makes a location client that reports to the
 * given manager.
 */
public abstract class AmapLocationService extends MicroService {

    public abstract ILocation createLocation(Context context, ILocationManager manager);
}

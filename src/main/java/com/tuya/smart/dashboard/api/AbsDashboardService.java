package com.tuya.smart.dashboard.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home dashboard (weather of the home's place): told when the home moved.
 */
public abstract class AbsDashboardService extends MicroService {

    public abstract void onFamilyLocationChanged(double latitude, double longitude, String country, String province,
                                                 String city, String address);
}

/*
 * Turns a home's new location into a ChangeFamilyLocationSuccessEventModel and posts it on the SDK
 * event bus for dashboard code subscribed to it.
 */
package com.tuya.smart.dashboard.service;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.dashboard.event.ChangeFamilyLocationSuccessEventModel;

/**
 * Tells the dashboard (on the event bus) that the home moved, so its weather follows.
 */
public class DashboardServiceImpl extends AbsDashboardService {

    @Override
    public void onFamilyLocationChanged(double latitude, double longitude, String country, String province, String city, String address) {
        // Every argument is copied into the event unchanged, null text included.
        ChangeFamilyLocationSuccessEventModel event = new ChangeFamilyLocationSuccessEventModel();
        event.setLat(latitude);
        event.setLng(longitude);
        event.setCountry(country);
        event.setProvince(province);
        event.setCity(city);
        event.setAddress(address);
        TuyaSmartSdk.getEventBus().post(event);
    }
}

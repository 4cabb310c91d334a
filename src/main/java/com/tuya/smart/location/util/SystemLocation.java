/*
 * Implements ILocation on Android's LocationManager. start picks the best enabled provider for a
 * fine-accuracy, medium-power criteria and registers one shared listener. Each usable fix becomes
 * a LocationBean holding only latitude and longitude, which is handed to the ILocationManager
 * callback. stop unregisters the listener and clears locationManager. The listener checks that
 * field, so fixes delivered after stop are dropped. A missing permission or provider during start
 * is caught and only logged.
 */
package com.tuya.smart.location.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class SystemLocation implements ILocation {

    public static final String TAG = "SystemLocation";

    private Context context;
    private ILocationManager locationCallback;
    private LocationManager locationManager;

    /**
     * Kept as one instance, so removeUpdates in stop unregisters the same object that
     * requestLocationUpdates registered.
     */
    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // stop sets locationManager to null, so any fix still in flight after stop is
            // discarded here.
            if (locationManager == null) {
                return;
            }

            Log.d(TAG, "onLocationChanged");

            // A fix at exactly 0,0 is treated as no fix and is not reported.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }

            L.d(TAG, location.getLatitude() + "," + location.getLongitude());

            LocationBean locationBean = new LocationBean();
            // City code, name and address are left empty; this path reports only coordinates and
            // leaves the rest to the manager.
            locationBean.setCityCode("");
            locationBean.setCityName("");
            locationBean.setAddress("");
            locationBean.setLat(location.getLatitude());
            locationBean.setLon(location.getLongitude());
            locationCallback.onLocation(locationBean);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public SystemLocation(Context context, ILocationManager listener) {
        this.context = context;
        this.locationCallback = listener;
    }

    @Override
    public void start() {

        try {
            // The manager is reused across starts and fetched again only after stop has cleared
            // it.
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            Criteria criteria = new Criteria();
            //获取GPS信息
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            //读取海拔信息
            criteria.setAltitudeRequired(false);
            //读取方向信息
            criteria.setBearingRequired(false);
            //是否允许产生费用
            criteria.setCostAllowed(false);
            //电池消耗性能
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);


            // With enabledOnly set to true, only enabled providers are considered. If none
            // matches, the provider is null and requestLocationUpdates throws
            // IllegalArgumentException, which the second catch handles.
            String provider = locationManager.getBestProvider(criteria, true);

            L.d("TuyaLocationManager", "bestProvider:" + provider);
            // Updates are throttled to at least two hours and 50 metres apart, using the constants
            // from TuyaLocationManager.
            locationManager.requestLocationUpdates(provider, TuyaLocationManager.MIN_TIME, TuyaLocationManager.MIN_DISTANCE, listener);
        } catch (SecurityException e) {
            // Location permission missing
            Log.i(TAG, "fail to request location update, ignore", e);
        } catch (IllegalArgumentException e) {
            // Also reached when no enabled provider was found and the provider is null.
            Log.d(TAG, "provider does not exist " + e.getMessage());
        }
    }


    @Override
    public void stop() {
        // removeUpdates runs only while at least one of the fine or coarse location permissions is
        // held; otherwise the method returns before locationManager is cleared.
        if (locationManager != null) {
            // avoid SecurityException
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            locationManager.removeUpdates(listener);
        }
        // Clearing the field makes the listener drop later fixes and makes the next start fetch
        // the system service again.
        locationManager = null;
    }
}

// Stand-in for Play services' fused location client: answers each request with the phone's
// last known position from Android's own location service (GPS, else network), on the given looper.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends one update at most, the last known GPS or else network fix, ignoring the request's
 * settings, unlike Play services, which sends fresh fixes at the requested interval until updates
 * are removed.
 */
public class FusedLocationProviderClient {
    private final Context context;
    private final Set<LocationCallback> callbacks = new HashSet<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return;
        }
        final LocationResult result = new LocationResult(Collections.singletonList(location));
        new Handler(looper).post(() -> {
            if (callbacks.contains(callback)) {
                callback.onLocationResult(result);
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
    }
}

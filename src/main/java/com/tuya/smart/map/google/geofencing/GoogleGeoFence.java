/*
 * Registers and removes circular Play Services geofences. Every fence reports its transitions
 * through one cached broadcast PendingIntent aimed at GeoFenceReceiver. addGeoFence builds one
 * fence from a LocationInfo and submits it only when fine location permission is granted.
 * removeAllGeoFence removes every fence registered with that same intent, while removeGeoFence
 * removes one fence by its request id. Results reach the optional OnTuyaGeoFenceStatusListener
 * through the Task success and failure listeners.
 */
package com.tuya.smart.map.google.geofencing;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;

public class GoogleGeoFence {

    private static final String logTag = GoogleGeoFence.class.getSimpleName();

    private Context context;
    private GeofencingClient geofencingClient;
    /**
     * Cached by getPendingIntent so that adding and removing use the same intent;
     * removeAllGeoFence depends on this to match the fences that addGeoFence registered.
     */
    private PendingIntent pendingIntent;

    public GoogleGeoFence(Context context) {
        this.context = context;
        geofencingClient = LocationServices.getGeofencingClient(context);
    }


    /**
     * 添加地理围栏
     */
    public void addGeoFence(int transitionType, final LocationInfo locationInfo,
                            final OnTuyaGeoFenceStatusListener listener) {
        // The list only ever holds locationInfo, so the loop builds exactly one fence, and info
        // and locationInfo are the same object.
        List<LocationInfo> infos = new ArrayList<>();
        infos.add(locationInfo);
        List<Geofence> geofenceList = new ArrayList<>();
        for (LocationInfo info : infos) {
            // The request id is the geoFenceId, and removeGeoFence must be given that id to remove
            // this fence. An expiration of -1 keeps the fence until it is removed.
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(locationInfo.getGeoFenceId())
                    .setCircularRegion(info.getLat(),
                            info.getLng(),
                            info.getGeoFenceRadius())
                    .setExpirationDuration(-1L)
                    .setTransitionTypes(transitionType).
                            build();
            geofenceList.add(geofence);
        }

        // Only fine location is checked. When it is denied, the failure is only logged and the
        // listener gets neither onSuccess nor onFail.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            geofencingClient.addGeofences(buildGeofencingRequest(geofenceList), getPendingIntent())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            L.d(logTag, locationInfo.getGeoFenceId() + " geofence add success");
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            L.d(logTag, locationInfo.getGeoFenceId() + " geofence add fail " + e.toString());
                            if (listener != null) {
                                listener.onFail(e);
                            }
                        }
                    });
        } else {
            L.e(logTag, Manifest.permission.ACCESS_FINE_LOCATION + " is denied");
        }
    }

    /**
     * Builds the broadcast intent once, with request code 0 and FLAG_UPDATE_CURRENT, so later
     * calls on this object return the same instance.
     */
    private PendingIntent getPendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }

        Intent intent = new Intent(context, GeoFenceReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 删除所有地理围栏
     *
     */
    public void removeAllGeoFence(final OnTuyaGeoFenceStatusListener statusListener) {
        if (geofencingClient == null) {
            geofencingClient = LocationServices.getGeofencingClient(context);
        }
        // Removes every fence registered with the intent from getPendingIntent; if no intent has
        // been built yet, this call builds it first.
        geofencingClient.removeGeofences(getPendingIntent())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (statusListener != null) {
                            statusListener.onFail(e);
                        }
                        L.d(logTag, "geofence remove fail" + e.toString());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (statusListener != null) {
                            statusListener.onSuccess();
                        }
                        L.d(logTag, "geofence remove success");
                    }
                });
    }

    /**
     * 删除指定地理围栏
     *
     */
    public void removeGeoFence(String geoFenceId, final OnTuyaGeoFenceStatusListener statusListener) {
        if (geofencingClient == null) {
            geofencingClient = LocationServices.getGeofencingClient(context);
        }
        List<String> geoFenceIds = new ArrayList<>();
        geoFenceIds.add(geoFenceId);
        // The id must equal the geoFenceId that addGeoFence used as the fence's request id.
        geofencingClient.removeGeofences(geoFenceIds)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (statusListener != null) {
                            statusListener.onFail(e);
                        }
                        L.d(logTag, "geofence remove fail" + e.toString());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (statusListener != null) {
                            statusListener.onSuccess();
                        }
                        L.d(logTag, "geofence remove success");
                    }
                });
    }

    private GeofencingRequest buildGeofencingRequest(List<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // INITIAL_TRIGGER_ENTER makes Play Services fire an enter transition at once when the
        // device is already inside a newly added fence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofenceList);
        return builder.build();
    }

}

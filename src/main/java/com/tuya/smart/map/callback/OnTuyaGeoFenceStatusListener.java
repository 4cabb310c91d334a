package com.tuya.smart.map.callback;

/**
 * The outcome of adding or removing a geofence.
 */
public interface OnTuyaGeoFenceStatusListener {
    void onSuccess();

    void onFail(Exception e);
}

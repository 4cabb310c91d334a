/*
 * Acts as a map model with no map: every lifecycle and action call does nothing, isForeign and
 * initMap both report false, and getMapView returns null so that the screen embeds no map.
 */
package com.tuya.smart.map.mvp.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

/**
 * The model when no map service is registered: no map, and nothing chosen.
 */
public class MapModel implements IMapModel {
    @Override
    public boolean isForeign() {
        return false;
    }

    @Override
    public boolean initMap() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void positioning() {
    }

    @Override
    public void manualPositioning() {
    }

    @Override
    public LocationInfo locationInfo() {
        // A new, empty LocationInfo on each call, never null; example: confirming with it in
        // MapActivity returns lat and lng 0.0 and null address parts.
        return new LocationInfo();
    }

    @Override
    public void setGeoFences(LocationInfo locationInfo) {
    }

    @Override
    public void searchAddress(String address) {
    }

    @Override
    public void showPlaceAddress(TuyaLatLonAddress address) {
    }

    @Override
    public Fragment getMapView() {
        // MapActivity checks for null and then adds no map fragment.
        return null;
    }
}

package com.tuya.smart.map.mvp.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

/**
 * A map, its host's lifecycle and the point chosen on it.
 */
public interface IMapModel {
    boolean isForeign();

    boolean initMap();

    void onCreate(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onLowMemory();

    void positioning();

    void manualPositioning();

    LocationInfo locationInfo();

    void setGeoFences(LocationInfo locationInfo);

    void searchAddress(String address);

    void showPlaceAddress(TuyaLatLonAddress address);

    /** The map's view, or null when there is no map. */
    Fragment getMapView();
}

package com.tuya.smart.map.mvp.view;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

/**
 * The map screen as MapPresenter drives it.
 */
public interface IMapView {
    void mapMove();

    void mapViewReady();

    void mapViewFail();

    void showAddress(String address);

    void showRadius(String radius);

    /** Whether the chosen point may be confirmed. */
    void nextStatus(boolean enable);

    void showPlacesAddresses(List<TuyaLatLonAddress> addresses);

    void noLocationGPS();
}

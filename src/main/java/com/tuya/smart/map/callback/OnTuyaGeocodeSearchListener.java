package com.tuya.smart.map.callback;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

/**
 * The result of a reverse geocode: one address per point, in order, or an error.
 */
public interface OnTuyaGeocodeSearchListener {
    void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addresses);

    void onTuyaRegeocodeError();
}

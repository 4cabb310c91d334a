/*
 * Reverse-geocodes a list of points with the platform Geocoder inside a TuyaExecutor task and
 * gives the listener one TuyaLatLonAddress per point, in input order. Each entry holds the point's
 * coordinates. When a match is found, it also holds a full address joined from the match's lines
 * and a shorter sub-address. Any exception stops the whole batch with an error callback instead.
 */
package com.tuya.smart.map.google;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.ArrayList;
import java.util.List;

public class TuyaGoogleGeocodeSearch {
    /**
     * 逆地址编码
     *
     */
    public void getLocationAddress(Activity activity, List<TuyaLatLonPoint> points, OnTuyaGeocodeSearchListener listener) {
        int size = points.size();
        final List<TuyaLatLonAddress> addresses = new ArrayList<>(size);
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (TuyaLatLonPoint p : points){
                    Geocoder geocoder = new Geocoder(activity);
                    TuyaLatLonAddress address = new TuyaLatLonAddress();
                    address.setLatitude(p.latitude);
                    address.setLongitude(p.longitude);
                    try{
                        // Asks for at most one match. A point with no match still gets an entry,
                        // holding only its coordinates.
                        List<Address> addressArray = geocoder.getFromLocation(address.latitude, address.longitude, 1);
                        if(addressArray != null && addressArray.size() > 0) {
                            Address ad = addressArray.get(0);
                            // getMaxAddressLineIndex is -1 when there are no lines, which gives an
                            // empty address; two lines "A" and "B" give "A B".
                            int addressLine = ad.getMaxAddressLineIndex() + 1;
                            StringBuilder sb = new StringBuilder();
                            for(int i = 0; i < addressLine; i++) {
                                sb.append(ad.getAddressLine(i));
                                if (i < addressLine - 1) {
                                    sb.append(" ");
                                }
                            }
                            address.setAddress(sb.toString());
                            // Null parts become empty strings but both separating spaces stay, so
                            // a match with only a thoroughfare "T" gives " T ".
                            String sAdress =  (ad.getSubLocality() == null ? "" : ad.getSubLocality()) + " "
                                    + (ad.getThoroughfare() == null ? "" : ad.getThoroughfare()) + " "
                                    + (ad.getSubThoroughfare() == null ? "" : ad.getSubThoroughfare());
                            address.setSubAddress(sAdress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Runs on the worker thread, not the UI thread. No results are delivered
                        // for the points that were already resolved.
                        listener.onTuyaRegeocodeError();
                        return;
                    }
                    addresses.add(address);
                }
                // When the activity is already finishing, the results are dropped with no callback
                // at all; otherwise they are posted to the UI thread.
                if(!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTuyaRegeocodeSearched(addresses);
                        }
                    });
                }
            }
        });
    }


}

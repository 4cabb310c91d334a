/*
 * Gets the device position from the AMap location client and hands it to an ILocationManager as a
 * LocationBean, with coordinates converted from GCJ-02 to WGS-84. start creates or reuses the
 * client, configures it and begins locating with this object as the listener. stop halts and
 * destroys the client, so a later start builds a new one. onLocationChanged logs every callback
 * and forwards only successful fixes.
 */
package com.tuya.chinalocation;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.utils.PositionUtil;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class AmapLocation implements AMapLocationListener, ILocation {
    private Context context;
    private ILocationManager locationManager;
    private AMapLocationClient locationClient;
    public static final String TAG = "AmapLocation";

    public AmapLocation(Context context, ILocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    @Override
    public void start() {
        L.d(TAG, "start Locate");
        if (null == locationClient) {
            locationClient = new AMapLocationClient(context);
        }

        // A fresh option object is built on each start: high-accuracy mode, network positioning
        // not forced to wait for GPS, and a repeat interval of 7 200 000 ms, which is two hours.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(7200000L);
        mLocationOption.setGpsFirst(false);
        locationClient.setLocationOption(mLocationOption);
        locationClient.startLocation();
    }

    @Override
    public void stop() {
        L.d(TAG, "stop Locate");
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        // Clearing the field makes the next start create a new client instead of reusing the
        // destroyed one.
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null callback is logged as "-1"; otherwise the error code and message are logged.
        String desc = aMapLocation == null ? "-1"
                : aMapLocation.getErrorCode() + "; msg: " + aMapLocation.getErrorInfo();
        L.logInLocal("TuyaLocationManager",
                "TuyaLocationManager status:" + desc);
        // A fix is forwarded only when the error code is 0 and both latitude and longitude exceed
        // 0.05. This drops zero coordinates, and it also drops any position in the southern or
        // western hemisphere.
        if (null != aMapLocation
                && aMapLocation.getErrorCode() == 0
                && aMapLocation.getLatitude() > 0.05
                && aMapLocation.getLongitude() > 0.05) {
            L.logInLocal("TuyaLocationManager",
                    "TuyaLocationManager >> loc: " + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
            LocationBean location = new LocationBean();
            location.setCityCode(aMapLocation.getCityCode());
            location.setCityName(aMapLocation.getCity());
            location.setAddress(aMapLocation.getAddress());
            // AMap reports GCJ-02 coordinates; they are converted so that the bean carries WGS-84
            // latitude and longitude.
            PositionUtil.Gps gps84 = PositionUtil.gcj_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            location.setLat(gps84.getWgLat());
            location.setLon(gps84.getWgLon());
            locationManager.onLocation(location);
        }
    }
}

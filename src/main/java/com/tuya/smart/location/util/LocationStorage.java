/*
 * Stores location data in a private SharedPreferences file. A city is kept as four separate keys
 * (id, name and two coordinates), and a LocationBean is kept as one fastjson string. Coordinates
 * are written as strings and parsed back, and a missing coordinate reads as 0. A single lazily
 * created instance is shared by all callers.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * location存储
 */

public class LocationStorage {

    /**
     * Created by the first getInstance call and reused after that, so contexts passed later are
     * ignored.
     */
    private static LocationStorage instance;
    private SharedPreferences preferences;

    private LocationStorage(Context context) {
        preferences = context.getSharedPreferences("TY_LOCATION", Context.MODE_PRIVATE);
    }

    public static synchronized LocationStorage getInstance(Context context) {
        if (instance == null)
            instance = new LocationStorage(context);
        return instance;
    }

    /**
     * A null city is ignored. Each field is written with its own synchronous commit, so a reader
     * that is not synchronized on this object can see a partly written city.
     */
    public synchronized void setCity(CityInfo city) {
        if (city == null)
            return;

        setCityId(city.cityId);
        setCityName(city.cityName);
        setPosX(city.posx);
        setPosY(city.posy);
    }

    /**
     * A city that was never saved comes back with null id and name and 0 for both coordinates.
     */
    public synchronized CityInfo getCity() {
        return new CityInfo(getCityId(), getCityName(), getPosX(), getPosY());
    }

    /**
     * commit writes to disk on the calling thread. This method is not synchronized, unlike the
     * city methods.
     */
    public void setLocation(LocationBean location) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOCATION_INFO", JSON.toJSONString(location));
        editor.commit();
    }

    /**
     * Starts from a new bean, so a missing key or an empty string yields a default LocationBean.
     * Any parse exception is swallowed and leaves that default in place.
     */
    public LocationBean getLocation() {
        LocationBean location = new LocationBean();
        try {
            String str = preferences.getString("LOCATION_INFO", "");
            if (!TextUtils.isEmpty(str))
                location = (LocationBean) JSON.parseObject(str, LocationBean.class);
        } catch (Exception e) {
        }

        return location;
    }

    private void setCityId(String cityId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOCATION_CITY_ID", cityId);
        editor.commit();
    }

    private void setCityName(String cityName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOCATION_CITY_NAME", cityName);
        editor.commit();
    }

    private void setPosX(double posx) {
        SharedPreferences.Editor editor = preferences.edit();
        // String.valueOf(double) stores a value such as 120.5 as "120.5", and parseDouble turns it
        // back into 120.5.
        editor.putString("LOCATION_POSX", String.valueOf(posx));
        editor.commit();
    }

    private void setPosY(double posy) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOCATION_POSY", String.valueOf(posy));
        editor.commit();
    }

    private String getCityId() {
        // A null default lets getCity tell an unsaved id apart from a saved one.
        return preferences.getString("LOCATION_CITY_ID", null);
    }

    private String getCityName() {
        return preferences.getString("LOCATION_CITY_NAME", null);
    }

    private double getPosX() {
        return parseDouble(preferences.getString("LOCATION_POSX", ""));
    }

    private double getPosY() {
        return parseDouble(preferences.getString("LOCATION_POSY", ""));
    }

    /**
     * An empty or missing string maps to 0. Non-numeric text is not caught here, so Double.valueOf
     * would throw NumberFormatException. The boxed result is unboxed by getPosX and getPosY.
     */
    private Double parseDouble(String val) {

        if (TextUtils.isEmpty(val))
            return 0d;
        return Double.valueOf(val);
    }

    /**
     * Plain value holder that moves a city into and out of setCity and getCity.
     */
    public static class CityInfo {
        public String cityId;
        public String cityName;
        public double posx;
        public double posy;

        public CityInfo(String cityId, String cityName, double posx, double posy) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.posx = posx;
            this.posy = posy;
        }
    }
}

/*
 * Chooses a map backend when constructed, then passes lifecycle, positioning, search and geofence
 * calls straight to the chosen IMapModel. The model is built with this presenter's mHandler.
 * handleMessage turns the WHAT_MSG codes into IMapView calls, and their payloads arrive wrapped in
 * Result objects. Foreign accounts get the Google model. Other accounts try Amap first and then
 * Google, and a plain MapModel is used when no service is registered. A missing API key only shows
 * a toast, so the map is still created without a key.
 */
package com.tuya.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.model.MapModel;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class MapPresenter extends BasePresenter {

    /**
     * Message codes read from msg.what in handleMessage. Each must stay distinct, because the
     * switch picks its branch from this number alone.
     */
    public static final int WHAT_MSG_MAP_ADDRESS = 1;
    public static final int WHAT_MSG_MAP_FAIL = 4;
    public static final int WHAT_MSG_MAP_MOVE = 2;
    public static final int WHAT_MSG_MAP_READY = 3;
    public static final int WHAT_MSG_GEOFENCE_RADIUS = 5;
    public static final int WHAT_MSG_GEOFENCE_SEARCH_ADDRESS = 6;
    public static final int WHAT_MSG_NEXT = 7;
    public static final int WHAT_MSG_SHOW_PLACES = 8;
    private Context context;

    /**
     * Set on every path through the constructor, because the fallback MapModel fills it when no
     * service supplies one, so the forwarding methods use it without null checks.
     */
    private IMapModel mapModel;

    private IMapView view;

    public MapPresenter(Context context, IMapView view) {
        super(context);
        this.context = context;
        // Foreign accounts look only for the Google service. Other accounts fall back to Google
        // only when no Amap service is registered.
        if(TuyaSdk.isForeginAccount()) {
            AbsGoogleMapService googleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
            if (googleMapService != null) {
                mapModel = googleMapService.getMapModel(context, mHandler);
                // The key check runs after the model is built and only warns, so a keyless model
                // stays in use.
                if (isGoogleKeyMissing()) {
                    ToastUtil.shortToast(this.context, this.context.getString(R.string.location_map_key_null));
                }
            }
        } else {
            AbsAmapService amapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
            if (amapService != null) {
                mapModel = amapService.getMapModel(context, mHandler);
                if (isAmapKeyMissing()) {
                    ToastUtil.shortToast(this.context, this.context.getString(R.string.location_map_key_null));
                }
            } else {
                AbsGoogleMapService googleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
                if (googleMapService != null) {
                    mapModel = googleMapService.getMapModel(context, mHandler);
                    if (isGoogleKeyMissing()) {
                        ToastUtil.shortToast(this.context, this.context.getString(R.string.location_map_key_null));
                    }
                }
            }
        }
        // Reached when no matching service was registered. The key-missing toast is shown here
        // even though no key was checked.
        if (mapModel == null) {
            mapModel = new MapModel();
            ToastUtil.shortToast(this.context, this.context.getString(R.string.location_map_key_null));
        }
        this.view = view;
    }

    /**
     * Reads the Amap key from the manifest meta-data. An absent meta-data bundle or an empty value
     * counts as missing, while a failed package lookup is logged and reported as not missing.
     */
    private boolean isAmapKeyMissing() {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (appInfo != null) {
                String key = appInfo.metaData == null ? null : appInfo.metaData.getString("com.amap.api.v2.apikey");
                if (TextUtils.isEmpty(key)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Treats the google_maps_key string resource as missing when it is empty or holds the literal
     * text error.
     */
    private boolean isGoogleKeyMissing() {
        if(TextUtils.equals(context.getString(R.string.google_maps_key), "error")
                || TextUtils.isEmpty(context.getString(R.string.google_maps_key))) {
            return true;
        }
        return false;
    }

    public void setGeoFenceAddress(LocationInfo locationInfo){
        mapModel.setGeoFences(locationInfo);
    }

    public Fragment getMapView() {
        return mapModel.getMapView();
    }

    /**
     * Checks only the GPS provider. When GPS is off, the view is told through noLocationGPS and
     * the model is never asked to locate, even if other providers are on.
     */
    public void manualPositioning() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGpsProvider) {
            mapModel.manualPositioning();
        } else {
            view.noLocationGPS();
        }
    }

    public LocationInfo getLocationInfo(){
        return mapModel.locationInfo();
    }

    /**
     * The model is initialised with initMap before it receives the saved state.
     */
    public void onCreate(Bundle savedInstanceState) {
        mapModel.initMap();
        mapModel.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapModel.onResume();
    }

    public void positioning(){
        mapModel.positioning();
    }

    public void onPause() {
        mapModel.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapModel.onSaveInstanceState(outState);
    }

    public void onLowMemory() {
        mapModel.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapModel.onDestroy();
    }

    public boolean isGoogleMap() {
        return mapModel != null && mapModel.isForeign();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MSG_MAP_MOVE:
                view.mapMove();
                break;
            case WHAT_MSG_MAP_READY:
                view.mapViewReady();
                break;
            case WHAT_MSG_MAP_FAIL:
                view.mapViewFail();
                break;
            case WHAT_MSG_MAP_ADDRESS: {
                Result result = (Result) msg.obj;
                view.showAddress((String) result.obj);
                break;
            }
            case WHAT_MSG_GEOFENCE_RADIUS: {
                Result result = (Result) msg.obj;
                // Joins label, colon, value and unit. With result.obj of 50, the text is the
                // radius label, then ": 50", then the meter label, with no space before the unit.
                view.showRadius(context.getResources().getString(R.string.ty_geofence_radius)+ ": " +result.obj+context.getResources().getString(R.string.ty_geofence_meter));
                break;
            }
            case WHAT_MSG_GEOFENCE_SEARCH_ADDRESS: {
                Result result = (Result) msg.obj;
                // Unlike the map-address case, String.valueOf turns any payload into text instead
                // of casting, so a null payload shows as null.
                view.showAddress(String.valueOf(result.obj));
                break;
            }
            case WHAT_MSG_NEXT: {
                Result result = (Result) msg.obj;
                view.nextStatus((Boolean) result.obj);
                break;
            }
            case WHAT_MSG_SHOW_PLACES: {
                Result result = (Result) msg.obj;
                // Unchecked cast. The element type is not verified here, so a wrong list type
                // fails only where an element is read.
                List<TuyaLatLonAddress> addresses = (List<TuyaLatLonAddress>) result.obj;
                view.showPlacesAddresses(addresses);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    public void searchAddress(String searchAddress) {
        mapModel.searchAddress(searchAddress);
    }

    public void showPlaceAddress(TuyaLatLonAddress address) {
        mapModel.showPlaceAddress(address);
    }
}

/*
 * Drives a Google map behind the IMapModel interface. It owns a SupportMapFragment and forwards
 * lifecycle calls to it, follows the device with fused location updates, and reverse-geocodes the
 * camera target each time the camera stops. initMap must succeed before location requests do
 * anything. Later, onMapReady stores the map, applies any center that a location result saved
 * earlier, and sets up geofence zooming. Results go out through resultSuccess with integer codes.
 * The coordinates and address text are shared with a background geocoding task, which locks the
 * model in the same way locationInfo does. In GeoFenceActivity, zoom level and fence radius (100
 * to 1000) are converted into each other.
 */
package com.tuya.smart.map.google.model;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.google.busniess.GeoBusiness;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.ui.GeoFenceActivity;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.IOException;
import java.util.List;

import unnamed.ActivityNavigator;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.CameraUpdateFactory;

public class GoogleMapModel extends BaseModel implements GoogleMap.OnCameraIdleListener
        , GoogleMap.OnCameraMoveListener
        , OnMapReadyCallback, IMapModel {

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;

    private double latitude;
    private double longitude;
    private String country = "";
    private String province = "";
    private String city = "";
    private String address;
    /**
     * Set only by the camera change listener that initGeoFenceCamera installs, so it stays 0
     * outside GeoFenceActivity.
     */
    private int geoFenceRadius;
    /**
     * Set once the camera has a real position, whether from a location result, onMapReady or the
     * user panning. While it is set, location results no longer move the camera.
     */
    private boolean locationFixed = false;
    private Geocoder geocoder;
    private GeoBusiness geoBusiness;
    /**
     * (0, 0) means no known center; the checks that use a point treat a zero latitude or longitude
     * as unknown.
     */
    private LatLng center = new LatLng(0, 0);
    /**
     * Fence to frame, given by setGeoFences. When it is set, getZoomLevel derives the zoom from
     * its radius.
     */
    private LocationInfo geoFenceInfo;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationUpdateCallback locationCallback;
    private LocationRequest locationRequest;

    public GoogleMapModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        mapFragment = new SupportMapFragment();
    }

    @Override
    public boolean isForeign() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void showPlaceAddress(TuyaLatLonAddress address) {
    }

    /**
     * Returns false whenever Play Services is not usable. For errors the user can fix, it also
     * shows the Play Services error dialog and finishes the activity once the dialog is dismissed,
     * so the context must then be an Activity or the casts fail.
     */
    private boolean checkPlayServices(Context context) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int result = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
                final Dialog dialog = googleApiAvailability.getErrorDialog((Activity) context, result, 2404);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ActivityNavigator.finishActivity((Activity) context, 1);
                    }
                });
            }
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // After this, positioning does nothing, because requestLocationUpdates needs both the
        // client and the request. Updates themselves are removed in onPause, not here.
        if (fusedLocationClient != null) {
            fusedLocationClient = null;
            locationRequest = null;
            locationCallback = null;
        }
        try {
            if (mapFragment != null) {
                mapFragment.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (geoBusiness != null) {
            geoBusiness.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        try {
            if (mapFragment != null) {
                mapFragment.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean initMap() {
        boolean isSupport = checkPlayServices(mContext);
        if (!isSupport) {
            return isSupport;
        }
        // Built from the application context. The request asks for updates every 10 s, at most
        // every 5 s, with high accuracy. getMapAsync later calls onMapReady on this model.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(TuyaSdk.getApplication());
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mapFragment.getMapAsync(this);
        return true;
    }

    /**
     * 系统定位
     */
    @Override
    public void positioning() {
        // Leaves locationFixed as it is, so once a position is fixed, new results do not move the
        // camera.
        requestLocationUpdates();
    }

    @Override
    public void manualPositioning() {
        // Clearing locationFixed lets the next valid location result recenter the camera, even
        // after the user has panned.
        locationFixed = false;
        requestLocationUpdates();
    }

    @Override
    public synchronized LocationInfo locationInfo() {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setCountry(country);
        locationInfo.setCity(city);
        locationInfo.setAddress(address);
        locationInfo.setProvince(province);
        locationInfo.setLng(longitude);
        locationInfo.setLat(latitude);
        locationInfo.setGeoFenceRadius(geoFenceRadius);
        return locationInfo;
    }

    @Override
    public void setGeoFences(LocationInfo locationInfo) {
        // Before the map is ready the fence is only stored, and onMapReady applies it through
        // initGeoFenceCamera.
        geoFenceInfo = locationInfo;
        if (googleMap != null) {
            initGeoFenceCamera();
        }
    }

    @Override
    public void searchAddress(String address) {
        if(null == geoBusiness){
            geoBusiness = new GeoBusiness();
        }
    }

    @Override
    public Fragment getMapView() {
        return mapFragment;
    }

    @Override
    public void onStart() {
        try {
            if (mapFragment != null) {
                mapFragment.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (mapFragment != null) {
            mapFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        try {
            if (mapFragment != null) {
                mapFragment.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops location updates while paused. onResume does not request them again, so
        // positioning or manualPositioning must be called to restart them.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onStop() {
        try {
            if (mapFragment != null) {
                mapFragment.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapFragment != null) {
            mapFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            if (mapFragment != null) {
                mapFragment.onDestroyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        int finePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The my-location layer needs both permissions here, while requestLocationUpdates goes
        // ahead with either one.
        if (finePermission == PackageManager.PERMISSION_GRANTED &&
                coarsePermission == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
            UiSettings uiSettings = this.googleMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
        }

        // Moves to a known center, which a location result may have stored before the map was
        // ready, and records it as the selected point.
        if (center.latitude != 0 && center.longitude != 0) {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, getZoomLevel()));
            locationFixed = true;
            latitude = center.latitude;
            longitude = center.longitude;
        }

        // The camera listeners are attached only now, so onCameraIdle and onCameraMove never run
        // without a map.
        this.googleMap.setOnCameraIdleListener(this);
        this.googleMap.setOnCameraMoveListener(this);
        resultSuccess(3, "");
        // Runs last, so a fence already given to setGeoFences overrides the center moved to above.
        initGeoFenceCamera();
    }

    private void initGeoFenceCamera() {
        // Only a GeoFenceActivity context gets fence framing and the link between zoom and radius.
        if (mContext instanceof GeoFenceActivity) {
            if (geoFenceInfo != null) {
                // With no fence set, the camera falls back to the current center, which may still
                // be (0, 0).
                center = new LatLng(geoFenceInfo.getLat(), geoFenceInfo.getLng());
            }

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, getZoomLevel()));
            // These bounds are the zoom levels that getZoomLevel gives for radii 1000 and 100,
            // which keeps the radius derived below within about 100 to 1000.
            googleMap.setMinZoomPreference(14.318157F);
            googleMap.setMaxZoomPreference(17.626314F);
            final IntEvaluator intEvaluator = new IntEvaluator();
            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // Maps cameraPosition.zoom linearly back to a radius, the reverse of
                    // getZoomLevel: 14.318157 gives 1000, 17.626314 gives 100, and 15.972236 gives
                    // about 550. IntEvaluator does not clamp and truncates toward zero.
                    geoFenceRadius = intEvaluator.evaluate(
                            (cameraPosition.zoom - 14.318157F) / 3.308157F,
                            1000, 100);
                    resultSuccess(5, geoFenceRadius);
                }
            });
        }
    }

    @Override
    public void onCameraIdle() {
        final LatLng latLng = googleMap.getCameraPosition().target;
        // Created on the first camera stop and reused by later ones.
        if (geocoder == null) {
            geocoder = new Geocoder(mContext);
        }

        // Any non-zero target counts as a fixed position, so after the user pans, later location
        // results leave the camera alone.
        if (latLng.longitude != 0 && latLng.latitude != 0) {
            locationFixed = true;
        }

        // Geocoding blocks, so it runs on the executor. The lock keeps locationInfo from reading
        // the fields in the middle of an update.
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (GoogleMapModel.this) {
                boolean isRefreshed = true;
                try {
                    List<android.location.Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        country = address.getCountryName();
                        province = address.getAdminArea();
                        city = address.getLocality();
                        // The address is rebuilt from scratch each time, and each finer part that
                        // is added removes a coarser one with replaceAll. For example, province P,
                        // sub-admin area S, city C, thoroughfare T, sub-thoroughfare 5 and feature
                        // name 5 step through "S ", "S C ", "C T " and "T 5 ". The feature name is
                        // then skipped because "5" is already present.
                        GoogleMapModel.this.address = "";

                        String subAdminArea = address.getSubAdminArea();
                        String subLocality = address.getSubLocality();
                        String thoroughfare = address.getThoroughfare();
                        String featureName = address.getFeatureName();
                        String subThoroughfare = address.getSubThoroughfare();

                        // Missing province and city are stored as "" rather than null, and an
                        // empty part never reaches the replaceAll calls. Country is stored exactly
                        // as returned.
                        if (TextUtils.isEmpty(province)) {
                            province = "";
                        } else {
                            GoogleMapModel.this.address += province + " ";
                        }

                        if (TextUtils.isEmpty(subAdminArea)) {
                            subAdminArea = "";
                        } else if (!GoogleMapModel.this.address.contains(subAdminArea)) {
                            GoogleMapModel.this.address += subAdminArea + " ";
                            if (!TextUtils.isEmpty(province)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(province + " ", "");
                            }
                        }

                        if (TextUtils.isEmpty(city)) {
                            city = "";
                        } else {
                            GoogleMapModel.this.address += city + " ";
                        }

                        if (TextUtils.isEmpty(subLocality)) {
                            subLocality = "";
                        } else if (!GoogleMapModel.this.address.contains(subLocality)) {
                            GoogleMapModel.this.address += subLocality + " ";
                            if (!TextUtils.isEmpty(city)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(city + " ", "");
                            }
                        }

                        if (!TextUtils.isEmpty(thoroughfare)) {
                            GoogleMapModel.this.address += thoroughfare + " ";
                            if (!TextUtils.isEmpty(province)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(province + " ", "");
                            }
                            if (!TextUtils.isEmpty(subAdminArea)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(subAdminArea + " ", "");
                            }
                        }

                        if (!TextUtils.isEmpty(subThoroughfare) && !GoogleMapModel.this.address.contains(subThoroughfare)) {
                            GoogleMapModel.this.address += subThoroughfare + " ";
                            if (!TextUtils.isEmpty(city)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(city + " ", "");
                            }
                            if (!TextUtils.isEmpty(subLocality)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(subLocality + " ", "");
                            }
                        }

                        if (!TextUtils.isEmpty(featureName) && !GoogleMapModel.this.address.contains(featureName)) {
                            GoogleMapModel.this.address += featureName + " ";
                            if (!TextUtils.isEmpty(province)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(province + " ", "");
                            }
                            if (!TextUtils.isEmpty(subAdminArea)) {
                                GoogleMapModel.this.address = GoogleMapModel.this.address.replaceAll(subAdminArea + " ", "");
                            }
                        }

                        // Coordinates change only when a match is found. With no match, the
                        // previous address and coordinates stay, and isRefreshed is still true.
                        latitude = latLng.latitude;
                        longitude = latLng.longitude;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isRefreshed = false;
                    // This assigns the address field, because the local Address is out of scope
                    // here. The coordinates are left unchanged.
                    address = "";
                }
                // Codes 1 and 6 both receive the same address text, and code 7 tells whether the
                // lookup succeeded. All three are sent while the model lock is still held.
                resultSuccess(1, address);
                resultSuccess(6, address);
                resultSuccess(7, isRefreshed);
                }
            }
        });
    }

    @Override
    public void onCameraMove() {
        resultSuccess(2, "");
    }

    /**
     * Takes the first non-zero location in a result, and only while no position is fixed. Setting
     * locationFixed on that first location makes the loop skip the rest of the batch.
     */
    class LocationUpdateCallback extends LocationCallback {
        private LocationUpdateCallback() {
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            List<Location> locationList = locationResult.getLocations();
            for (Location location : locationList) {
                if (!locationFixed && location != null
                        && location.getLatitude() != 0
                        && location.getLongitude() != 0) {
                    locationFixed = true;
                    center = new LatLng(location.getLatitude(), location.getLongitude());
                    latitude = center.latitude;
                    longitude = center.longitude;
                    // Before the map is ready, onMapReady applies the saved center instead.
                    if (googleMap != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, getZoomLevel()));
                    }
                }
            }
        }
    }

    private void requestLocationUpdates() {
        if (locationCallback == null) {
            locationCallback = new LocationUpdateCallback();
        }
        if (fusedLocationClient != null && locationRequest != null) {
            // Returns only when both permissions are missing, although the log names only the fine
            // permission.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                L.e(getClass().getSimpleName(), Manifest.permission.ACCESS_FINE_LOCATION + " is denied");
                return;
            }
            // Results are delivered on the Looper of mHandler.
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    locationCallback, mHandler.getLooper());
        }
    }

    private float getZoomLevel() {
        // 16 is used when no fence is set.
        float zoom = 16F;
        if (geoFenceInfo != null) {
            // 100-1000
            float percent = (geoFenceInfo.getGeoFenceRadius() - 100.0F) / 900.0F;
            // FloatEvaluator interpolates linearly without clamping. Radius 100 gives 17.626314,
            // 1000 gives 14.318157, and 550 gives about 15.972236. Radii outside 100 to 1000
            // extrapolate past these bounds.
            FloatEvaluator floatEvaluator = new FloatEvaluator();
            return floatEvaluator.evaluate(percent, 17.626314F, 14.318157F);
        }
        return zoom;
    }
}

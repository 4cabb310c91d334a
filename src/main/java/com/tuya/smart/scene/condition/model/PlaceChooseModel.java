/*
 * Resolves places for the scene condition screens. A latitude/longitude pair or a country code is
 * sent to the TuyaHomeSdk scene manager, and each SDK place bean that comes back is copied into
 * the stencil PlaceFacadeBean type. Results go out through resultSuccess and resultError, tagged
 * with the WHAT_ codes below. The geocoder path adds a second step after a successful server
 * lookup: it queries the Android Geocoder for a street address and, when the server gave no city,
 * for the province and city.
 */
package com.tuya.smart.scene.condition.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceChooseModel extends BaseModel {

    /**
     * Message codes passed to resultSuccess and resultError. getGeoAddres reports its server
     * failure under WHAT_GET_CITY_INFO_FAILURE, the same code getCityInfo uses.
     */
    public static final int WHAT_GET_CITY_INFO_FAILURE = 1;
    public static final int WHAT_GET_CITY_INFO_SUCCESS = 2;
    public static final int WHAT_GET_CITY_LIST_FAILURE = 3;
    public static final int WHAT_GET_CITY_LIST_SUCCESS = 4;
    public static final int WHAT_GET_CITY_INFO_BY_ID_SUCCESS = 5;
    public static final int WHAT_GET_CITY_INFO_BY_ID_FALIURE = 6;
    public static final int WHAT_GET_GEOCODER_ADDRESS = 7;

    public PlaceChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
    }


    /**
     * The class keeps no fields of its own, so there is nothing to release here.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Both coordinates must be non-empty strings, otherwise no request is made and only the
     * location permission toast is shown. On success the converted bean is posted as
     * WHAT_GET_CITY_INFO_SUCCESS.
     */
    public void getCityInfo(String lat, String lon) {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(lat, lon, new ITuyaResultCallback<PlaceFacadeBean>() {
                public void onSuccess(PlaceFacadeBean bean) {
                    handleCityInfo(bean);
                }

                private void handleCityInfo(PlaceFacadeBean bean) {
                    resultSuccess(WHAT_GET_CITY_INFO_SUCCESS, convertPlaceBean(bean));
                }

                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_GET_CITY_INFO_FAILURE, errorCode, errorMessage);
                }
            });
        } else {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }

    /**
     * Copies six fields into the stencil type. The address is left unset here and is filled only
     * by the geocoder path.
     */
    private com.tuyasmart.stencil.bean.PlaceFacadeBean convertPlaceBean(PlaceFacadeBean data) {
        com.tuyasmart.stencil.bean.PlaceFacadeBean bean = new com.tuyasmart.stencil.bean.PlaceFacadeBean();
        bean.setChoose(data.isChoose());
        bean.setArea(data.getArea());
        bean.setProvince(data.getProvince());
        bean.setCity(data.getCity());
        bean.setCityId(data.getCityId());
        bean.setPinyin(data.getPinyin());
        return bean;
    }

    public void getCityData(String countryCode) {
        TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode(countryCode, new ITuyaResultCallback<List<PlaceFacadeBean>>() {
            @Override
            public void onSuccess(List<PlaceFacadeBean> result) {
                handleCityList(result);
            }

            private void handleCityList(List<PlaceFacadeBean> result) {
                // Converts the items in order, so the reported list keeps the server's size and
                // order. An empty result is still posted as success with an empty list.
                List<com.tuyasmart.stencil.bean.PlaceFacadeBean> cityList = new ArrayList<>();
                for (PlaceFacadeBean data : result) {
                    cityList.add(convertPlaceBean(data));
                }
                resultSuccess(WHAT_GET_CITY_LIST_SUCCESS, cityList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_CITY_LIST_FAILURE, errorCode, errorMessage);
            }
        });
    }

    /**
     * Requests coarse location permission through the model's context, which must be an Activity
     * for the cast to work, then goes on to the lookup in the same call.
     */
    public void getGeoAddres(final LatLng latlng, final Context context) {
        CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION,
                1,
                "");
        if (!TextUtils.isEmpty(latlng.longitude + "") && !TextUtils.isEmpty(latlng.latitude + ""))
            TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(latlng.longitude + "", latlng.latitude + "", new ITuyaResultCallback<PlaceFacadeBean>() {
                public void onSuccess(PlaceFacadeBean bean) {
                    handleGeoAddress(bean);
                }

                private void handleGeoAddress(PlaceFacadeBean result) {
                    com.tuyasmart.stencil.bean.PlaceFacadeBean bean = convertPlaceBean(result);
                    // The Geocoder is built from the context argument rather than the model's own,
                    // and only its first match is read.
                    Geocoder geocoder = new Geocoder(context);
                    try {
                        List<Address> addresses = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            String sAddr = "";
                            // getMaxAddressLineIndex is inclusive, hence the <= bound. Each line
                            // is appended with no separator, so lines "A" and "B" give "AB".
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                sAddr += i == 0 ? address.getAddressLine(i) : "" + address.getAddressLine(i);
                            }
                            // The server's city wins. Only when it is empty are the province and
                            // city taken from the geocoder, with the city falling back to the
                            // admin area. For example, admin area "X" with no locality sets both
                            // to "X".
                            if (TextUtils.isEmpty(bean.getCity())) {
                                bean.setProvince(address.getAdminArea());
                                if (!TextUtils.isEmpty(address.getLocality())) {
                                    bean.setCity(address.getLocality());
                                } else {
                                    bean.setCity(address.getAdminArea());
                                }
                            }
                            bean.setAddress(sAddr);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    resultSuccess(WHAT_GET_GEOCODER_ADDRESS, bean);
                }

                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_GET_CITY_INFO_FAILURE, errorCode, errorMessage);
                }
            });
        else {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }
}

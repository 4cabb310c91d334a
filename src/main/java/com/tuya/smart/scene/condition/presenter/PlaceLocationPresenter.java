/*
 * Looks up the place for a map point and shows its name. The model is built with the base
 * presenter's mHandler, so results come back as messages to handleMessage instead of return
 * values. Each success message stores its PlaceFacadeBean in placeBean and updates the view: black
 * text for a name, red "can not locate" text otherwise. saveSelectCity sends whatever placeBean
 * last held, so it belongs after a success message.
 */
package com.tuya.smart.scene.condition.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import com.google.android.gms.maps.CameraUpdateFactory;
import unnamed.DeviceEventSender;

public class PlaceLocationPresenter extends BasePresenter {
    private PlaceChooseModel model;
    private final IPlaceLocationView view;
    private final Context context;
    private PlaceFacadeBean placeBean;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        this.context = context;
        this.view = view;
        this.model = new PlaceChooseModel(context, mHandler);
    }

    /**
     * Coordinates become strings by concatenation; the model takes longitude first, then latitude.
     */
    public void getCityNameByLatLng(LatLng latlng) {
        String lat = latlng.latitude + "";
        String lon = latlng.longitude + "";
        model.getCityInfo(lon, lat);
    }

    public void getGeoAddress(LatLng latlng, Context context) {
        model.getGeoAddres(latlng, context);
    }

    /**
     * Zoom level is fixed at 9 and the camera jumps without animation.
     */
    public void updateCamera(GoogleMap map, LatLng latlng) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 9));
    }

    /**
     * placeBean is null until a success message arrives, and each later lookup replaces it.
     */
    public void saveSelectCity() {
        DeviceEventSender.placeChoose(placeBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1: location lookup failed, 2: city result, 7: geocoded address result
        switch (msg.what) {
            case PlaceChooseModel.WHAT_GET_CITY_INFO_FAILURE:
                view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                break;
            // The bean is stored even when its city is empty, so saveSelectCity can still send it.
            case PlaceChooseModel.WHAT_GET_CITY_INFO_SUCCESS:
                Result result
                        = (Result) msg.obj;
                placeBean = (PlaceFacadeBean) result.getObj();
                if (!TextUtils.isEmpty(placeBean.getCity())) {
                    view.updateCityName(placeBean.getCity(), Color.BLACK);
                } else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }
                break;
            case PlaceChooseModel.WHAT_GET_GEOCODER_ADDRESS:
                Result getAddressResult
                        = (Result) msg.obj;
                placeBean = (PlaceFacadeBean) getAddressResult.getObj();
                // Tries the most specific name first: address, then area, then city, and only then
                // the red message.
                if (!TextUtils.isEmpty(placeBean.getAddress())){
                    view.updateCityName(placeBean.getAddress(), Color.BLACK);
                }else if (!TextUtils.isEmpty(placeBean.getArea())){
                    view.updateCityName(placeBean.getArea(), Color.BLACK);
                }else if (!TextUtils.isEmpty(placeBean.getCity())){
                    view.updateCityName(placeBean.getCity(), Color.BLACK);
                }else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }
                break;
        }
        // Every message, handled or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }
}

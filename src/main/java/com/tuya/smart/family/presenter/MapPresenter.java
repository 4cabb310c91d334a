/*
 * Opens the location picker and saves a chosen address for a family; the save result reaches the
 * view through messages from a MapModel built on this presenter's handler.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.model.impl.MapModel;
import com.tuya.smart.family.view.IMapView;

public class MapPresenter extends BasePresenter {

    private IMapModel model;
    private IMapView view;
    private Activity activity;

    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String COUNTRY = "country";
    /**
     * Given to the router in gotoMap together with the picker target and bundle.
     */
    public static final int MAP_RESULT_OK = 10001;
    public MapPresenter(Context context,IMapView view){
        this.model = new MapModel(context,mHandler);

        this.view = view;

        this.activity = (Activity)context;
    }

    public void gotoMap(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location",true);
        UrlRouter.execute(UrlRouter.makeBuilder(activity,"map_location_setting",bundle,MAP_RESULT_OK));
    }


    public void saveAddress(FamilyBean familyBean,String address,double lat,double lng){
        // The address text and coordinates are passed on as given; lat and lng get no range check
        // here.
        model.saveAddress(familyBean, address,lat,lng);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case MapModel.WHAT_SAVE_ADDRESS_SUC:
                view.saveAddressSuc();
                break;
            case MapModel.WHAT_SAVE_ADDRESS_FAIL:
                Result saveFailResult = (Result) msg.obj;
                view.saveAddressFail(saveFailResult.error,saveFailResult.errorCode);
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The activity is cleared after teardown, so gotoMap must not be called after onDestroy.
        this.activity = null;
    }
}

/*
 * Sends the home's current name together with the picked place to updateHome, and copies the place
 * onto the bean only after the call succeeds.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Saves the place picked on the map onto the home: 1 when saved, 2 with the error.
 */
public class MapModel extends BaseModel implements IMapModel {
    public static final int WHAT_SAVE_ADDRESS_SUC = 1;
    public static final int WHAT_SAVE_ADDRESS_FAIL = 2;

    public MapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void saveAddress(final FamilyBean familyBean, final String address, final double lat, final double lng) {
        // updateHome takes longitude before latitude, so lng and lat swap places relative to this
        // method's parameters; the name is resent unchanged so only the place changes.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), lng, lat, address, null, false, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_SAVE_ADDRESS_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The bean is changed only here, so after an error it still holds the old place;
                // the same instance is handed back, so anyone holding it sees the new place too.
                familyBean.setAddress(address);
                familyBean.setLat(lat);
                familyBean.setLon(lng);
                resultSuccess(WHAT_SAVE_ADDRESS_SUC, familyBean);
            }
        });
    }
}

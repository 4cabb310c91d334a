/*
 * Reads the home list from the home SDK, keeps the homes whose status marks an unanswered
 * invitation, and creates homes. Each result reaches the screen through BaseModel's handler as a
 * message whose what is one of the constants below.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * For a user with no home: the homes that wait for the user's answer to an invitation (1000), and
 * making a home (1001 with it, 1002 with the error).
 */
public class NoFamilyModel extends BaseModel implements INoFamilyModel {
    public static final int WHAT_WAITING_FAMILY = 1000;
    public static final int WHAT_CREATE_SUC = 1001;
    public static final int WHAT_CREATE_FAIL = 1002;
    /** homeStatus of a home whose invitation the user has not answered yet. */
    public static final int STATUS_WAITING = 1;

    public NoFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getWaitingFamily() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // For example, three homes with status 1, 2 and 1 give a list of the first and
                // third, in the SDK's order.
                List<FamilyBean> waiting = new ArrayList<>();
                for (HomeBean home : homeBeans) {
                    if (home.getHomeStatus() == STATUS_WAITING) {
                        waiting.add(familyBean(home));
                    }
                }
                resultSuccess(WHAT_WAITING_FAMILY, waiting);
            }

            @Override
            public void onError(String errorCode, String error) {
                // A failed query is reported as success with an empty list under the same what, so
                // the receiver sees no waiting homes and gets neither the error code nor the
                // message.
                resultSuccess(WHAT_WAITING_FAMILY, new ArrayList<FamilyBean>());
            }
        });
    }

    @Override
    public void createFamily(String name, double lon, double lat, String address, List<String> roomNames) {
        // The room names go to createHome unchanged, alongside the place.
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, address, roomNames, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                resultSuccess(WHAT_CREATE_SUC, familyBean(bean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_CREATE_FAIL, errorCode, errorMsg);
            }
        });
    }

    /**
     * Copies the fields the family screens show from a HomeBean; the home's geoName becomes the
     * address, and rooms stay null.
     */
    private static FamilyBean familyBean(HomeBean home) {
        FamilyBean bean = new FamilyBean();
        bean.setHomeId(home.getHomeId());
        bean.setFamilyName(home.getName());
        bean.setAddress(home.getGeoName());
        bean.setLat(home.getLat());
        bean.setLon(home.getLon());
        bean.setInviteName(home.getInviteName());
        bean.setFamilyStatus(home.getHomeStatus());
        return bean;
    }
}

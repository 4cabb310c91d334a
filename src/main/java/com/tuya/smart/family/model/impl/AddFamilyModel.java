/*
 * Model layer for creating and editing a home: it fetches the default room list through
 * FamilyBusiness, and creates or updates a home through the home SDK. It reports each outcome by
 * passing one of the WHAT_ codes and its payload to resultSuccess or resultError. Create and
 * update show a loading dialog first and hide it in both of their callbacks. Successful results
 * are converted into the module's FamilyBean and TRoomBean types, and follow-up events are sent
 * after the result so other listeners learn of the change.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyModel extends BaseModel implements IAddFamilyModel {

    /**
     * Codes come in success and failure pairs for each operation; receivers switch on these
     * values, so they must stay distinct within this model.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_ROOM_LIST_FAIL = 2;

    public static final int WHAT_CREATE_SUC = 3;
    public static final int WHAT_CREATE_FAIL = 4;

    public static final int WHAT_UPDATE_SUC = 5;
    public static final int WHAT_UPDATE_FAIL = 6;

    /**
     * Owned by this model; onDestroy passes destruction on to it, so the lifetime of its requests
     * is tied to this model.
     */
    private final FamilyBusiness familyBusiness = new FamilyBusiness();

    public AddFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        familyBusiness.onDestroy();
    }

    /**
     * 通过接口获取房间列表，调用默认房间列表的无参的接口
     */
    @Override
    public void getRoomList() {
        familyBusiness.getDefaultRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String s) {
                // The list argument is ignored on failure; only the response's error code and
                // message are forwarded.
                resultError(WHAT_ROOM_LIST_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomCheckBean> roomCheckBeans, String s) {
                resultSuccess(WHAT_ROOM_LIST, roomCheckBeans);
            }
        });
    }

    /**
     * 创建家庭
     */
    @Override
    public void createFamily(String name, double lon, double lat, String address, List<String> roomNames) {
        // Shown before the SDK call, and both callbacks below hide it first, before they report.
        ProgressUtil.showLoading(mContext, R.string.loading);
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, address, roomNames, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean home) {
                ProgressUtil.hideLoading();
                FamilyBean currentFamily = new FamilyBean();
                currentFamily.setHomeId(home.getHomeId());
                currentFamily.setAddress(home.getGeoName());
                currentFamily.setFamilyName(home.getName());
                currentFamily.setLon(home.getLon());
                currentFamily.setLat(home.getLat());

                // Rooms may be null; in that case the FamilyBean is reported with no rooms set at
                // all rather than with an empty list.
                List<RoomBean> homeRooms = home.getRooms();
                if (homeRooms != null) {
                    List<TRoomBean> rooms = new ArrayList<>();
                    for (RoomBean roomBean : homeRooms) {
                        // Only the name and the room id are copied into each TRoomBean; for
                        // example, two SDK rooms give a two-element list in the same order.
                        TRoomBean roomBean_ = new TRoomBean();
                        roomBean_.setName(roomBean.getName());
                        roomBean_.setRoomId(roomBean.getRoomId());
                        rooms.add(roomBean_);
                    }
                    currentFamily.setRooms(rooms);
                }
                resultSuccess(WHAT_CREATE_SUC, currentFamily);

                // The add-family event is sent only after the success result has been delivered.
                FamilyActionBusiness familyActionBusiness = new FamilyActionBusiness();
                familyActionBusiness.sendAddFamilyEvent();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_CREATE_FAIL, errorCode, errorMsg);
            }
        });

    }

    @Override
    public void updateFamily(long familyId, String name, double lon, double lat, String address, List<String> locationList, boolean isLocated) {
        ProgressUtil.showLoading(mContext, R.string.loading);
        TuyaHomeSdk.newHomeInstance(familyId).updateHome(name, lon, lat, address, locationList, isLocated, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // Unlike create, this SDK call returns no home, so the success path rebuilds the
                // FamilyBean from the arguments that were sent.
                FamilyBean currentFamily = new FamilyBean();
                currentFamily.setHomeId(familyId);
                currentFamily.setAddress(address);
                currentFamily.setFamilyName(name);
                currentFamily.setLon(lon);
                currentFamily.setLat(lat);
                // Plain names are collected alongside the TRoomBeans so the completion event can
                // carry the room names as strings; these TRoomBeans have no room id because only
                // names were sent.
                List<String> rooms = new ArrayList<>();

                if (locationList != null) {
                    List<TRoomBean> rooms_ = new ArrayList<>();
                    for (String roomBean : locationList) {
                        TRoomBean roomBean_ = new TRoomBean();
                        roomBean_.setName(roomBean);
                        rooms_.add(roomBean_);
                        rooms.add(roomBean);
                    }
                    currentFamily.setRooms(rooms_);
                }
                resultSuccess(WHAT_UPDATE_SUC, currentFamily);

                // The family-complete event is sent only when the updated home is the one the
                // family service reports as current; if that service is not registered, nothing is
                // sent.
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if (familyService != null) {
                    if (familyService.getCurrentHomeId() == familyId) {
                        AbsFamilyBusinessService familyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                        familyBusinessService.sendFamilyCompleteEvent(familyId, currentFamily.getFamilyName(), currentFamily.getLon(), currentFamily.getLat(), currentFamily.getAddress(), rooms);
                    }
                }
            }
        });
    }


}

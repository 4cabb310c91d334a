/*
 * Calls the home SDK directly and reports to IUpdateNameView: saveSuc or updateSuc on success, and
 * updateFail with the SDK's message on either failure.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IUpdateNameView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaRoomResultCallback;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Names a new room of a home (save) or renames a home (updateFamilyName).
 */
public class UpdateNamePresenter extends BasePresenter {
    private final IUpdateNameView view;

    public UpdateNamePresenter(Context context, IUpdateNameView view) {
        super(context);
        this.view = view;
    }

    /**
     * Adds a room named roomName to homeId and gives the view a TRoomBean built from the server's
     * RoomBean, with id and name only and ids left null.
     */
    public void save(long homeId, String roomName) {
        TuyaHomeSdk.newHomeInstance(homeId).addRoom(roomName, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean room) {
                TRoomBean bean = new TRoomBean();
                bean.setRoomId(room.getRoomId());
                bean.setName(room.getName());
                view.saveSuc(bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                view.updateFail(errorMsg);
            }
        });
    }

    public void updateFamilyName(final FamilyBean familyBean, final String name) {
        // Resends the home's current longitude, latitude and address so that only the name
        // changes.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(name, familyBean.getLon(), familyBean.getLat(),
                familyBean.getAddress(), null, false, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        view.updateFail(error);
                    }

                    @Override
                    public void onSuccess() {
                        // The local bean is renamed only after the server accepts, so a failure
                        // leaves it with the old name.
                        familyBean.setFamilyName(name);
                        view.updateSuc();
                    }
                });
    }
}

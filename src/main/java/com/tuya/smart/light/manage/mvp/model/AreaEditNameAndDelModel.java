/*
 * Renames or deletes a room through the home SDK and turns each asynchronous outcome into a
 * handler message for the presenter. Success messages carry a null payload, and failures carry the
 * SDK's error code and message. The model keeps no state between calls, so both actions can be
 * issued independently.
 */
package com.tuya.smart.light.manage.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.api.IResultCallback;

public class AreaEditNameAndDelModel extends BaseModel implements IAreaEditNameAndDelModel {

    /**
     * Codes 0 to 3 are unique, and the presenter's switch depends on that. Update and delete each
     * have their own success and failure code.
     */
    public static final int WHAT_UPDATE_ROOM_FAIL = 0;
    public static final int WHAT_UPDATE_ROOM_SUCCESS = 1;
    public static final int WHAT_DELETE_ROOM_SUCCESS = 2;
    public static final int WHAT_DELETE_ROOM_FAIL = 3;

    public AreaEditNameAndDelModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void deleteRoom(long homeId, long areaId) {
        // Removal goes through a home instance, so the caller must pass the id of the home that
        // contains the room, not only the room id.
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        iTuyaHome.removeRoom(areaId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_DELETE_ROOM_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_DELETE_ROOM_SUCCESS, null);
            }
        });
    }


    @Override
    public void editName(long areaId, String newName) {
        // Renaming needs only the room id. newName is passed to the SDK unchanged, with no length
        // or empty check here.
        ITuyaRoom iTuyaRoom= TuyaHomeSdk.newRoomInstance(areaId);
        iTuyaRoom.updateRoom(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_ROOM_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_ROOM_SUCCESS, null);
            }
        });
    }


}

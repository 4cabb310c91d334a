/*
 * Removes a room from a home, or renames a room, through the home SDK. Each call posts a success
 * or failure code to the handler passed in. Successes carry no data, and failures carry the SDK's
 * code and message.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class AreaEditNameAndDelModel extends BaseModel implements IAreaEditNameAndDelModel {

    public final static int WHAT_UPDATE_ROOM_SUCCESS = 1;
    public final static int WHAT_DELETE_ROOM_SUCCESS = 2;

    /**
     * Codes run from 0 to 3, and the rename failure uses 0.
     */
    public final static int WHAT_UPDATE_ROOM_FAIL = 0;
    public final static int WHAT_DELETE_ROOM_FAIL = 3;

    public AreaEditNameAndDelModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void deleteRoom(long homeId, long roomId) {
        // Removing a room needs the home instance, so homeId is required, while renaming works
        // from the room id alone.
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(roomId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_DELETE_ROOM_FAIL,code,error);
            }

            @Override
            public void onSuccess() {
                // The success payload is null, so handlers must not read msg.obj for the two
                // success codes.
                resultSuccess(WHAT_DELETE_ROOM_SUCCESS,null);
            }
        });
    }

    @Override
    public void editName(long roomId, String name) {
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_ROOM_FAIL,code,error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_ROOM_SUCCESS,null);
            }
        });
    }
}

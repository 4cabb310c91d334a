/*
 * Shared base for models that read a member's permissions. It fetches, through the home SDK, the
 * scenes and rooms that a member of a home is authorised for. It reports either the list or the
 * error code and message under the four codes 31 to 34, so subclass codes need other values.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.model.IRightSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

public abstract class BaseRightModel extends BaseModel implements IRightSettingModel {

    /**
     * The trailing comments give the decimal values; AddMemberModel uses 3 to 6, which do not
     * collide with them.
     */
    public static final int WHAT_REQ_SCENE_DATA_SUC = 0x1F;//31
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 0x20;//32
    public static final int WHAT_GET_ROOM_SUC = 0x21;//33
    public static final int WHAT_GET_ROOM_FAIL = 0x22;//34

    public BaseRightModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
    }

    public BaseRightModel(Context ctx) {
        super(ctx);
    }

    @Override
    public void querySceneAuthInfo(long homeId, long memberId) {
        TuyaHomeSdk.getMemberInstance().getAuthSceneList(homeId, memberId, new ITuyaDataCallback<List<SceneAuthBean>>() {
            @Override
            public void onSuccess(List<SceneAuthBean> sceneAuthBeans) {
                onSceneAuthReceived(sceneAuthBeans);
            }

            // Private helper inside the anonymous callback; it forwards the list unchanged as the
            // success payload.
            private void onSceneAuthReceived(List<SceneAuthBean> sceneAuthBeans) {
                resultSuccess(WHAT_REQ_SCENE_DATA_SUC, sceneAuthBeans);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Errors are logged under the class tag and then forwarded with both the code and
                // the message.
                L.e("BaseRightModel", errorCode + " : " + errorMsg);
                resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryRoomAuthInfo(long homeId, long memberId) {
        TuyaHomeSdk.getMemberInstance().getAuthRoomList(homeId, memberId, new ITuyaDataCallback<List<RoomAuthBean>>() {
            @Override
            public void onSuccess(List<RoomAuthBean> roomAuthBeans) {
                onRoomAuthReceived(roomAuthBeans);
            }

            private void onRoomAuthReceived(List<RoomAuthBean> roomAuthBeans) {
                resultSuccess(WHAT_GET_ROOM_SUC, roomAuthBeans);
            }


            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e("BaseRightModel", errorCode + " : " + errorMsg);
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMsg);
            }
        });
    }

}

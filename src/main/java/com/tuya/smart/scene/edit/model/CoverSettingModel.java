/*
 * Fetches the scene background strings from the home SDK's scene manager. On success it posts
 * WHAT_GET_DEFAULT_BG_SUC with the list; on failure it posts WHAT_GET_DEFAULT_BG_FAIL with the
 * error code and message.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;

public class CoverSettingModel extends BaseModel implements ICoverSettingModel {
    /**
     * Message codes for resultSuccess and resultError; the presenter must match these values.
     */
    public static final int WHAT_GET_DEFAULT_BG_SUC = 1;
    public static final int WHAT_GET_DEFAULT_BG_FAIL = 2;

    public CoverSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }


    /**
     * No resources are held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void getDefaultBg() {
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> backgrounds) {
                resultSuccess(WHAT_GET_DEFAULT_BG_SUC, backgrounds);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_DEFAULT_BG_FAIL, errorCode, errorMessage);
            }
        });
    }
}

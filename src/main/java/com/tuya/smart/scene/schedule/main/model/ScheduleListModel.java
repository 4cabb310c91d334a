package com.tuya.smart.scene.schedule.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class ScheduleListModel extends BaseModel implements IScheduleListModel {

    public ScheduleListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void getScheduleList(String areaCode) {
        // Results go through BaseModel's handler: 16 carries the list on success and 17 carries
        // the error. The presenter tells the outcomes apart by these values.
        TuyaHomeSdk.getSceneManagerInstance().getLightingScheduleList(SceneUtil.getHomeId(), areaCode, new ITuyaResultCallback<List<ScheduleBean>>() {
            @Override
            public void onSuccess(List<ScheduleBean> result) {
                handleScheduleList(result);
            }

            private void handleScheduleList(List<ScheduleBean> result) {
                resultSuccess(16, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(17, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void enableSchedule(final String scheduleCode, boolean enable) {
        TuyaHomeSdk.getSceneManagerInstance().enableLightingSchedule(SceneUtil.getHomeId(), scheduleCode, enable, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // The schedule code goes where the error code would be. The view matches a failure
                // to its waiting switch by schedule code.
                resultError(33, scheduleCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // 32 reports success for this schedule code, paired with 33 for failure.
                resultSuccess(32, scheduleCode);
            }
        });

    }

    @Override
    public void onDestroy() {

    }
}

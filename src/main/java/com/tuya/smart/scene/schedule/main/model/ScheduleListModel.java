/*
 * Wraps the SDK scene manager's lighting schedule calls for the current home. It turns each
 * asynchronous SDK result into a BaseModel result message tagged with a ScheduleListPresenter
 * message code. The home id is read from SceneUtil on every call, so a family switch takes effect
 * on the next request.
 */
package com.tuya.smart.scene.schedule.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.schedule.main.presenter.ScheduleListPresenter;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class ScheduleListModel extends BaseModel implements IScheduleListModel {

    public ScheduleListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void getScheduleList(String areaCode) {
        // The areaCode is passed through unchanged, including the "" the fragment uses for all
        // areas.
        TuyaHomeSdk.getSceneManagerInstance().getLightingScheduleList(SceneUtil.getHomeId(), areaCode, new ITuyaResultCallback<List<ScheduleBean>>() {
            @Override
            public void onSuccess(List<ScheduleBean> result) {
                handleScheduleList(result);
            }

            private void handleScheduleList(List<ScheduleBean> result) {
                resultSuccess(ScheduleListPresenter.MSG_GET_SCHEDULE_LIST_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The failure message carries the SDK's own error code and message.
                resultError(ScheduleListPresenter.MSG_GET_SCHEDULE_LIST_FAILED, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void enableSchedule(final String scheduleCode, boolean enable) {
        TuyaHomeSdk.getSceneManagerInstance().enableLightingSchedule(SceneUtil.getHomeId(), scheduleCode, enable, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // scheduleCode is passed in place of the SDK error code, so the failure can be
                // matched to the toggled schedule; the SDK errorCode is dropped.
                resultError(ScheduleListPresenter.MSG_ENABLE_SCHEDULE_FAILED, scheduleCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // The success message carries scheduleCode so the view can look up the pending
                // callback for that schedule.
                resultSuccess(ScheduleListPresenter.MSG_ENABLE_SCHEDULE_SUCCESS, scheduleCode);
            }
        });

    }

    @Override
    public void onDestroy() {

    }
}

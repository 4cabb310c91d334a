/*
 * Sends save and delete requests for a lighting schedule in a home to the scene manager of the
 * home SDK, and reports how each request ends. Each callback hands its outcome to BaseModel's
 * resultSuccess or resultError, tagged with one of the message codes that
 * EditSchedulePresenter.handleMessage switches on. A successful save carries the ScheduleBean
 * returned by the SDK, and a successful delete carries null.
 */
package com.tuya.smart.scene.schedule.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.schedule.edit.presenter.EditSchedulePresenter;
import com.tuya.smart.sdk.api.IResultCallback;

public class EditScheduleModel extends BaseModel implements IEditScheduleModel {

    public EditScheduleModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Has nothing to release, because this model keeps no state of its own.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void saveLightingSchedule(long currentHomeId, ScheduleBean scheduleBean) {

        // The outcome is reported only through this callback, never through a return value.
        TuyaHomeSdk.getSceneManagerInstance().saveLightingSchedule(currentHomeId, scheduleBean, new ITuyaResultCallback<ScheduleBean>() {

            @Override
            public void onSuccess(ScheduleBean result) {
                notifySaveSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message are passed on unchanged, so the presenter can hand
                // them to the view.
                resultError(EditSchedulePresenter.MSG_SAVE_SCHEDULE_FAILED,errorCode,errorMessage);
            }

            private void notifySaveSuccess(ScheduleBean result) {
                resultSuccess(EditSchedulePresenter.MSG_SAVE_SCHEDULE_SUCCESS,result);
            }
        });
    }

    @Override
    public void deleteLightSchedule(long currentHomeId, String scheduleId) {
        TuyaHomeSdk.getSceneManagerInstance().deleteLightingSchedule(currentHomeId, scheduleId,  new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(EditSchedulePresenter.MSG_DELETE_SCHEDULE_FAILED,errorCode,errorMessage);
            }

            @Override
            public void onSuccess() {
                // Delete returns no data, so null is sent, and handleMessage reads nothing from it
                // for this code.
                resultSuccess(EditSchedulePresenter.MSG_DELETE_SCHEDULE_SUCCESS,null);
            }
        });
    }
}

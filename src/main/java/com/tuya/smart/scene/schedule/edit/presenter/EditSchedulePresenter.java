/*
 * Connects the schedule edit screen to its model. saveSchedule and deleteSchedule look up the
 * current home through SceneUtil and call the model. The model answers with a message whose what
 * field is one of the four codes below, and handleMessage turns that into the matching view
 * callback. The model is built with the inherited mHandler, which is how its results reach
 * handleMessage.
 */
package com.tuya.smart.scene.schedule.edit.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.schedule.edit.activity.IEditScheduleView;
import com.tuya.smart.scene.schedule.edit.model.EditScheduleModel;
import com.tuya.smart.scene.schedule.edit.model.IEditScheduleModel;

public class EditSchedulePresenter extends BasePresenter {

    private IEditScheduleModel model;

    private IEditScheduleView view;

    /**
     * These codes are the what values of the model's result messages, so each must differ from the
     * others and from any other code sent through the same handler.
     */
    public static final  int MSG_SAVE_SCHEDULE_SUCCESS =16;

    public static final  int MSG_SAVE_SCHEDULE_FAILED =17;

    public static final int MSG_DELETE_SCHEDULE_SUCCESS = 32;

    public static final int MSG_DELETE_SCHEDULE_FAILED = 33;

    public EditSchedulePresenter(Context context, IEditScheduleView view) {
        super(context);
        this.view = view;
        this.model = new EditScheduleModel(context,mHandler);
    }

    public void saveSchedule(ScheduleBean scheduleBean) {
        model.saveLightingSchedule(SceneUtil.getHomeId(),scheduleBean);
    }

    public void deleteSchedule(String scheduleId){
        model.deleteLightSchedule(SceneUtil.getHomeId(),scheduleId);
    }

    /**
     * Failure cases read errorCode and error from the Result in msg.obj, and success cases ignore
     * it. Unknown codes fall through to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {

        // The cast runs before the switch, so msg.obj must be a Result or null for every message
        // that reaches this handler.
        Result result = (Result) msg.obj;

        switch (msg.what) {
            case MSG_SAVE_SCHEDULE_SUCCESS:
                view.saveScheduleSuccess();
                break;
            case MSG_SAVE_SCHEDULE_FAILED:
                view.saveScheduleFailed(result.errorCode,result.error);
                break;
            case MSG_DELETE_SCHEDULE_SUCCESS:
                view.deleteScheduleSuccess();
                break;
            case MSG_DELETE_SCHEDULE_FAILED:
                view.deleteScheduleFailed(result.errorCode,result.error);
                break;
        }

        return super.handleMessage(msg);
    }
}

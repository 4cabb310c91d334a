/*
 * Backs the local motion-alarm schedule screen. It decides whether the all-time panel is shown,
 * fills in a start and end time, and writes changes back through the model. The constructor runs
 * panelShow and then refreshTimePiece once. Message 1203 reruns panelShow, 10001 finishes the
 * activity and 10002 shows a failure toast.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraLocalAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

import java.util.Date;

public class CameraLocalAlarmOpenTimePresenter extends BasePanelMorePresenter {

    private ICameraAlarmOpenTimeModel model;
    private ILocalAlarmOpenTimeView view;
    private Context context;

    public CameraLocalAlarmOpenTimePresenter(Context context, ILocalAlarmOpenTimeView view, String devId) {
        super(context);
        this.context = context;
        this.view = view;
        model = new CameraLocalAlarmOpenTimeModel(context, devId, mHandler);
        panelShow();
        refreshTimePiece();
    }

    /**
     * The stored value has the form start|end, and split with limit -1 keeps empty parts. For
     * example, "08:00|18:30" gives both times, "08:00" gives {"08:00", "00:00"}, and both "|" and
     * an empty value give {"00:00", "00:00"}.
     */
    private void refreshTimePiece() {
        if (model != null) {
            String timePiece = model.getMotionMonitorTimePieceValue();
            String[] timeArray;
            if (!TextUtils.isEmpty(timePiece)) {
                timeArray = timePiece.split("\\|", -1);
                // With no separator, split returns one element, so an empty second slot is added
                // before the defaults are applied.
                if (timeArray.length < 2) {
                    timeArray = new String[]{timeArray[0], ""};
                }
                if (TextUtils.isEmpty(timeArray[0])) {
                    timeArray[0] = "00:00";
                }
                if (TextUtils.isEmpty(timeArray[1])) {
                    timeArray[1] = "00:00";
                }
                view.setMitionTimePiece(timeArray);
            } else {
                timeArray = new String[2];
                timeArray[0] = "00:00";
                timeArray[1] = "00:00";
                view.setMitionTimePiece(timeArray);
            }
        }
    }

    public void panelShow() {
        if (model != null) {
            // Both dp flags must be supported; otherwise showAllPanelView is not called.
            if (model.isSupportDp114() && model.isSupportDp135()) {
                view.showAllPanelView(model.isMotionAllTimeOpen());
            }
        }
    }

    public void setMotionAlarmModelAll(boolean isOpen) {
        if (model != null) {
            model.setMotionAlarmModelAll(isOpen);
        }
    }

    /**
     * Both times are parsed as HH:mm. When compareDaies returns false, the pair is saved joined by
     * "|", the same form refreshTimePiece splits. When it returns true, the error dialog is shown
     * and nothing is saved.
     */
    public void setMotionMonitorTimePiece(String startTime, String endTime) {
        if (model != null) {
            Date nDate = DateUtils.parse(startTime, DateUtils.FORMAT_HHMM);
            Date mDate = DateUtils.parse(endTime, DateUtils.FORMAT_HHMM);
            boolean result = DateUtils.compareDaies(nDate, mDate);
            if (!result) {
                model.setMotionMonitorTimePieceValue(startTime + "|" + endTime);
            } else {
                view.showErrorDialog();
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
                panelShow();
                break;
            case 10001:
                view.finishActivity();
                break;
            case 10002:
                ToastUtil.showToast(context, R.string.fail);
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

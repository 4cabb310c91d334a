/*
 * Sends taps and switches on the camera function list to the ICameraFunc handler for each one, and
 * turns the results into view updates. onClick and onSwitched look up the function for the operate
 * type in the model and call it with the inherited handler; only clicks show loading.
 * handleMessage hides loading first. It then refreshes the list, shows a success or failure toast,
 * opens the talk-mode, anti-flicker or reversal screen, or asks the user to confirm calibration.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.panelmore.model.ICameraFuncModel;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

public class CameraFunctionPresenter extends BasePanelMorePresenter {
    private IBaseListView view;
    private ICameraFuncModel model;
    private Context context;

    public CameraFunctionPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.context = context;
        this.view = view;
        model = new CameraFuncModel(context, mHandler, devId);
        setmModel(model);
    }

    public void onClick(String operateType) {
        ICameraFunc cameraFunc = model.getCameraFuncById(operateType);
        // An unknown operate type gives null and is ignored, and no loading is shown for it.
        if (cameraFunc != null) {
            view.showLoading();
            cameraFunc.onOperate(operateType, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    /**
     * Unlike onClick, this shows no loading and passes the new switch value through.
     */
    public void onSwitched(String operateType, boolean value) {
        ICameraFunc cameraFunc = model.getCameraFuncById(operateType);
        if (cameraFunc != null) {
            cameraFunc.onOperate(operateType, ICameraFunc.OPERATE_TYPE.SWITCH, value, mHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every code, including codes passed to the base, so the hideLoading
        // calls in the cases below repeat it.
        view.hideLoading();
        switch (msg.what) {
            // Code 110 is consumed with no action; returning true keeps it from the base handler.
            case 110:
                break;
            case 112:
                view.updateSettingList(model.getListShowData());
                view.hideLoading();
                break;
            case 119:
                ToastUtil.shortToast(context, R.string.fail);
                view.hideLoading();
                break;
            case 120:
                ToastUtil.shortToast(context, R.string.success);
                view.hideLoading();
                break;
            case 121:
                view.gotoActivity(CameraTalkModeActivity.getGotoTalkModeActivityIntent(model.getDevId(), context));
                break;
            case 123:
                view.gotoActivity(CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(model.getDevId(), context));
                break;
            case 124:
                view.gotoActivity(CameraReversalActivity.getGotoCameraReversalActivityIntent(model.getDevId(), context));
                break;
            case 2093:
                showCalibrationDialog();
                break;
            // Only codes not listed reach the base; every listed code returns true.
            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    /**
     * The positive button starts calibration in the model. Any other button only hides loading,
     * which handleMessage already did when 2093 arrived.
     */
    private void showCalibrationDialog() {
        DialogUtil.simpleConfirmDialog(context, context.getString(R.string.ipc_basic_calibration), context.getString(R.string.ipc_basic_calibration_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    model.startCalibrate();
                } else {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Lets the screen redraw from the model's current list without waiting for a message.
     */
    public void updateSettingList() {
        view.updateSettingList(model.getListShowData());

    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

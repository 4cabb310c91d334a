/*
 * Runs the motion and sound monitoring settings screen. The model is built around mHandler and
 * registered with setmModel, and it posts Messages that this presenter turns into toasts, list
 * refreshes or navigation. Each detail screen is opened with the device id. The alarm schedule
 * entry builds a JSON list of switch parameters for the supported detections and starts the shared
 * alarm screen with it. Loading is hidden on every incoming message before dispatch. onResume
 * rebuilds the list so that changes made on the opened screens show on return.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class MotionMonitorPresenter extends BasePanelMorePresenter {

    private Context context;
    private IBaseListView listView;
    private IMotionMonitorModel model;

    public MotionMonitorPresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.context = context;
        this.listView = listView;
        model = new MotionMonitorModel(context, mHandler, devId);
        setmModel(model);
        this.listView.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hidden first for every message code, so navigation and refresh messages also clear a
        // loading indicator started by a user action.
        listView.hideLoading();
        switch (msg.what) {
            // setting succeeded
            case 1679:
                ToastUtil.shortToast(context, R.string.success);
                listView.hideLoading();
                break;

            // setting failed
            case 1680:
                listView.hideLoading();
                ToastUtil.shortToast(context, R.string.fail);
                break;

            // alarm schedule item clicked
            case 1681:
                // This raw List is filled only with the detections the device supports. If neither
                // is supported, it serialises to an empty JSON array.
                List paramList = new ArrayList<>();
                if (model.isSupportMotionMonitor()) {
                    // The current switch state is passed as 1 for open and 0 for closed, together
                    // with the item title and the open and close labels.
                    paramList.add(PanelMoreUtils.alarmParam("134",
                            context.getResources().getString(R.string.ipc_motion_detected_switch_settings),
                            context.getResources().getString(R.string.open),
                            context.getResources().getString(R.string.close), model.isMotionMonitorOpen() ? 1 : 0));
                }

                if (model.isSupportSoundCheck()) {
                    paramList.add(PanelMoreUtils.alarmParam("139",
                            context.getResources().getString(R.string.ipc_sound_detected_switch_settings),
                            context.getResources().getString(R.string.open),
                            context.getResources().getString(R.string.close), model.isSoundOpen() ? 1 : 0));
                }

                // fastjson serialises the parameter list into the string sent as the extra_dp
                // extra.
                String data = JSONArray.toJSONString(paramList);
                Intent intent = new Intent(context, NewDpAlarmActivity.class);
                // The device id fills both the gateway and the device extras.
                intent.putExtra("extra_gwid", model.getDevId());
                intent.putExtra("extra_devid", model.getDevId());
                intent.putExtra("extra_dp", data);
                intent.putExtra("extra_task_name", "movement");
                intent.putExtra("extra_repeat_mode", 0);
                intent.putExtra("extra_title_background_color", 0);
                // The context is cast to Activity, so this presenter must be created with an
                // Activity context or this branch throws.
                ActivityNavigator.startActivity((Activity) context, intent, 0, false);
                break;
            // This code and the ones below it each open one detail screen through that activity's
            // intent factory, built from the device id and the context.
            case 1682:
                listView.gotoActivity(CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(model.getDevId(), context));
                break;
            case 1218:
                listView.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(model.getDevId(), context));
                break;
            case 1683:
                listView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(model.getDevId(), context));
                break;

            case 1684:
                listView.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(model.getDevId(), context));
                break;

            case 1685:
                listView.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(model.getDevId(), context));
                break;

            // Motion screen changes may need a region picked first, so this case goes through
            // handleMotionScreen instead of a plain refresh.
            case 1677:
                handleMotionScreen(msg);
                break;
            case 1678:
                listView.updateSettingList(model.getListShowData());
                break;
            default:
                break;
        }
        // Each message is still passed on to the base class afterwards.
        return super.handleMessage(msg);
    }

    private void handleMotionScreen(Message msg) {
        // The snapshot region only matters when motion screen is both supported and switched on.
        // In every other case the list is simply rebuilt.
        if (model.isSupportMotionScreen() && model.isMotionScreenOpen()) {
            // no snapshot region configured yet, ask the user to pick one
            if (!model.getScreenNapShot()) {
                listView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(model.getDevId(), context));
            } else {
                listView.updateSettingList(model.getListShowData());
            }
        } else {
            listView.updateSettingList(model.getListShowData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != model) {
           // Rebuilt on each return to this screen, so values changed in the detail activities
           // appear without waiting for a model message.
           listView.updateSettingList(model.getListShowData());
        }
    }

    /**
     * Clicks send CLICK with a fixed false flag, while onSwitched and onChecked forward isChecked
     * with SWITCH or CHECK.
     */
    public void onClick(String schema) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onSwitched(String schema, boolean isChecked) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    public void onChecked(String schema, boolean isChecked) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The model is released before the base presenter is torn down.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

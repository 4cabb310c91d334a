/*
 * Drives the doorbell chime settings screen. The model is built with the base presenter's handler
 * and registered, but the list is drawn only in onResume and on later data messages. Clicks,
 * progress changes, ring removal and runtime values go from the view to the model. handleMessage
 * always hides loading first. It then either opens the ring-matching, ring-sound or
 * chime-selection screen for the model's device id, redraws the list, removes the ring, resends
 * the volume, or shows or closes the runtime dialog. Cases that start work, such as removal and
 * volume, show loading again.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.activity.CameraMatchDoorBellRingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingChime;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

/**
 * 门铃铃声设置界面
 */
public class CameraSettingChimePresenter extends BasePanelMorePresenter {

    private ICameraSettingBellChimeView bellChimeView;
    private ICameraSettingChime chimeModel;
    /**
     * Kept so handleMessage can build intents for the screens it opens.
     */
    private Context context;

    public CameraSettingChimePresenter(Context context, String devId, ICameraSettingBellChimeView settingBellChimeView) {
        super(context);
        this.context = context;
        bellChimeView = settingBellChimeView;
        chimeModel = new CameraSettingChimeModel(context, mHandler, devId);
        setmModel(chimeModel);
    }

    public int getChimeRunTime() {
        return chimeModel.getRuntimeValue();
    }

    public void setRuntimeValue(int values) {
        chimeModel.setRuntimeValue(values);
    }

    public void onClick(String id) {
        // A click has no checked state, so false is passed.
        chimeModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    public void onProgressChanged(String id, int progress) {
        // The loading shown here is cleared by the next message this presenter handles, because
        // handleMessage hides it before anything else.
        bellChimeView.showLoading();
        chimeModel.onOpreateProgressChanged(id, progress);
    }

    @Override
    public void onResume() {
        // Runs every time the screen returns, for example after coming back from one of the
        // selection screens opened below, so changes made there show up.
        bellChimeView.updateSettingList(chimeModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every message, including unlisted codes. Cases 10004 and 10006 show loading
        // again straight away.
        bellChimeView.hideLoading();
        switch (msg.what) {
            case 1221: // add ring
                bellChimeView.gotoActivity(CameraMatchDoorBellRingActivity.gotoCameraDoorBellRingActivity(chimeModel.getDevId(), context));
                break;
            case 1222: // select door bell ring sound
                bellChimeView.gotoActivity(CameraSelectBellRingSoundActivity.getGotoCameraSelectBellRingSoundActivityIntent(chimeModel.getDevId(), context));
                break;
            case 1226: // select chime
                bellChimeView.gotoActivity(CameraSelectBellChimeActivity.gotoSelectBellChimeActivity(chimeModel.getDevId(), context));
                break;

            case 10001: // data loaded
                bellChimeView.updateSettingList(chimeModel.getListShowData());
                break;
            case 10004: // remove ring
                removeRing();
                break;

            case 10006: // adjust ring volume
                adjustRingVolume(msg);
                break;

            case 10007: {
                bellChimeView.showChimeRuntimDialog();
            }
            break;

            // Closes the runtime dialog opened by 10007 and redraws the list so the new value
            // shows.
            case 10008: {
                bellChimeView.hideChimeRuntimeDialog();
                bellChimeView.updateSettingList(chimeModel.getListShowData());
            }
            break;

        }
        // The base presenter also sees every message after the switch.
        return super.handleMessage(msg);
    }

    /**
     * Public so the view can call it directly; message 10004 reaches it too.
     */
    public void removeRing() {
        bellChimeView.showLoading();
        chimeModel.removeRing(DoorBellRingMode.REMOVE);
    }

    private void adjustRingVolume(Message msg) {
        bellChimeView.showLoading();
        if (chimeModel != null) {
            // The level sent is the model's own stored volume progress, not anything carried in
            // the message.
            chimeModel.controlRingVolume(chimeModel.getVolumeProgress());
        }
    }


}

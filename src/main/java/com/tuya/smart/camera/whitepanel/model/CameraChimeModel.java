/*
 * Holds the chime settings a user edits on a panel until they are written to the device. init
 * copies the current chime mode from mDeviceManager and, when the device supports it, the run-time
 * range and value. The setters change only local state and post MSG_UPDATE_BUTTON or
 * MSG_UPDATE_TIME to mHandler so the screen can refresh. setFinal then writes the choice back, and
 * chime signal notifications are passed on to mHandler as MSG_FINISH.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageFactory;

public class CameraChimeModel extends BaseMqttModel implements ICameraChimeModel {
    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;
    private ChimeMode selectedMode = ChimeMode.NONE;
    private int runTime = 0;
    /**
     * These defaults stay in place when the device lacks chime time support: no upper bound and a
     * floor of 0.
     */
    private int maxRunTime = Integer.MAX_VALUE;
    private int minRunTime = 0;

    public CameraChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public void init() {
        // A value that matches none of the three modes leaves selectedMode unchanged, which is
        // NONE on a fresh model.
        if (mDeviceManager.isSupportChime()) {
            String value = (String) mDeviceManager.getChimeValue();
            if (ChimeMode.MECHIANEL.getDpValue().equals(value)) {
                selectedMode = ChimeMode.MECHIANEL;
            } else if (ChimeMode.DIGITAL.getDpValue().equals(value)) {
                selectedMode = ChimeMode.DIGITAL;
            } else if (ChimeMode.WITHOUT.getDpValue().equals(value)) {
                selectedMode = ChimeMode.WITHOUT;
            }

        }
        if (mDeviceManager.isSupportChimeTime()) {
            maxRunTime = (int) mDeviceManager.getChimeMaxRunTime();
            minRunTime = (int) mDeviceManager.getChimeMinRunTime();
            runTime = (int) mDeviceManager.getChimeTimeValue();
        }
    }

    @Override
    public void setFinal() {
        // Nothing is written while no mode is chosen, so a NONE selection sends no command at all.
        if (selectedMode == ChimeMode.NONE) {
            return;
        }
        mDeviceManager.setChimeValue(selectedMode);
        // The run time is sent after the mode, and only for DIGITAL on a device that supports it.
        // For MECHIANEL or WITHOUT, runTime is not sent.
        if (selectedMode == ChimeMode.DIGITAL) {
            if (mDeviceManager.isSupportChimeTime()) {
                mDeviceManager.setChimeTimeValue(runTime);
            }
        }
    }

    @Override
    public int getMaxRunTime() {
        return maxRunTime;
    }

    @Override
    public int getMinRunTime() {
        return minRunTime;
    }

    @Override
    public boolean isSupportRunTime() {
        return mDeviceManager.isSupportChimeTime();
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public ChimeMode getSelectedModel() {
        return selectedMode;
    }

    @Override
    public void setSelectedModel(ChimeMode model) {
        this.selectedMode = model;
        // Choosing NONE updates the field but posts no button refresh.
        if (model != ChimeMode.NONE) {
            mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
        }
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public void setRunTime(int time) {
        // A message is posted only on a change: setting 30 while runTime is already 30 sends no
        // MSG_UPDATE_TIME.
        if (runTime != time) {
            runTime = time;
            mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 becomes MSG_FINISH built with 0; any other status becomes MSG_FINISH
                // built with 1.
                switch (notifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_FINISH, 0));
                        break;
                    default:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_FINISH, 1));
                        break;
                }
                break;
            default:
                break;
        }
    }

}

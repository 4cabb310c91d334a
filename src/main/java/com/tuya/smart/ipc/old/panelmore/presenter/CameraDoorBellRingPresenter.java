/*
 * Connects the doorbell ring view to its model. The constructor builds the model around this
 * presenter's handler and shows the current ring state at once. User actions usually show loading,
 * then forward to the model. Replies from the model arrive as handler messages that hide loading
 * and then refresh the ring state or the settings list, or start a follow-up such as removal, ring
 * choice or volume change.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.old.panelmore.model.CameraDoorBellRingModel;
import com.tuya.smart.ipc.old.panelmore.model.ICameraDoorBellRingModel;
import com.tuya.smart.ipc.old.panelmore.view.ICameraDoorBellRingView;

public class CameraDoorBellRingPresenter extends BasePresenter {
    private ICameraDoorBellRingView view;
    private ICameraDoorBellRingModel model;

    public CameraDoorBellRingPresenter(Context ctx, String devId, ICameraDoorBellRingView view) {
        super(ctx);
        this.view = view;
        model = new CameraDoorBellRingModel(ctx, devId, mHandler);
        // Runs inside the constructor, so the view must already accept loading and list calls.
        updateRingStatus();
    }

    private void updateRingStatus() {
        // 1 shows the settings list and the matched view, 0 shows the no-match view; any other
        // value only hides loading.
        int ringStatus = model.getRingExistStatus();
        view.hideLoading();
        if (1 == ringStatus) {
            view.updateSettingList(model.getListShowData());
            view.showMatchRingView();
        } else if (0 == ringStatus) {
            view.showNoMatchRingView();
        }
    }

    public void addRing() {
        view.showLoading();
        model.addRing(DoorBellRingMode.MATCH);
    }

    public void removeRing() {
        view.showLoading();
        model.removeRing(DoorBellRingMode.REMOVE);
    }

    public void onClicked(String id) {
        // Unlike the other actions, a click shows no loading.
        model.onOperateClick(id);
    }

    public void onChecked(String id, boolean isOpen) {
        view.showLoading();
        model.onOperateCheck(id, isOpen);
    }

    public void onProgressChanged(String id, int progress) {
        view.showLoading();
        model.onOpreateProgressChanged(id, progress);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden for every message, including codes not listed below.
        view.hideLoading();
        switch (msg.what) {
            case 10001:
                updateRingStatus();
                break;
            case 10002:
            case 10003:
                view.updateSettingList(model.getListShowData());
                break;
            case 10004:
                // Starts removal, which shows loading again right after it was hidden.
                removeRing();
                break;
            case 10005:
                chooseRingSong(msg);
                break;
            case 10006:
                adjustRingVolume(msg);
                break;
        }
        // The base handler still runs after any case here.
        return super.handleMessage(msg);
    }

    private void adjustRingVolume(Message message) {
        // The message contents are not used; the volume is read back from the model.
        model.controlRingVolume(model.getVolumeProgress());
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }

    private void chooseRingSong(Message msg) {
        // Expects a String "1" to "4", mapped to the ring sounds; any other string picks nothing,
        // and a non-String object would throw ClassCastException.
        String type = (String) msg.obj;
        if ("1".equals(type)) {
            model.choiceRingSongs(DoorBellRingSoundsMode.RING_1);
        } else if ("2".equals(type)) {
            model.choiceRingSongs(DoorBellRingSoundsMode.RING_2);
        } else if ("3".equals(type)) {
            model.choiceRingSongs(DoorBellRingSoundsMode.RING_3);
        } else if ("4".equals(type)) {
            model.choiceRingSongs(DoorBellRingSoundsMode.RING_4);
        }
    }

}

/*
 * Backs a doorbell ring-sound chooser with one function built on the camera device.
 * getListShowData lists that function's items only when it is supported, with no spacer and no
 * gate. choiceRingSongs writes the chosen sound to the device. A DOOR_BELL_RING_SOUNDS_SELECT
 * notification is reported through resultSuccess with code 10002 and the event's payload.
 * onOperate routes item actions to the matching function with the shared handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectBellRingSounds;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectBellSoundModel extends BasePanelMoreModel implements ICameraSelectBellSoundModel {
    private List<ICameraFunc> funcs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();

    public CameraSelectBellSoundModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);

        initFuncs();
    }

    private void initFuncs() {
        funcs.add(new FuncSelectBellRingSounds(mCameraDevice));
    }

    private void refreshDisplayItems() {
        displayItems.clear();
        // Unlike the gated screens, this loop checks each function on its own. The result is an
        // empty list when nothing is supported.
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void choiceRingSongs(DoorBellRingSoundsMode songsMode) {
        // The selection is only sent to the device; the confirmation comes back through
        // onEventMainThread.
        mCameraDevice.setDoorBellRingSounds(songsMode);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // The base class runs first; only the sound-select action is handled here.
        switch (cameraNotifyModel.getAction()) {
            case DOOR_BELL_RING_SOUNDS_SELECT:
                // Code 10002 marks this result, and the event's object is passed through
                // unchanged.
                resultSuccess(10002, cameraNotifyModel.getObj());
                break;
            default:
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        refreshDisplayItems();
        return displayItems;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : funcs) {
            String itemId = func.getId();
            if (itemId.equals(id) || id.startsWith(itemId)) {
                // The action goes to the first function whose id equals the given id or prefixes
                // it.
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }
}

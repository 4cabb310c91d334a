/*
 * Drives an infrared night-mode picker. The shown list is a spacer followed by the items of each
 * supported function. chooseNightMode writes the chosen mode to the camera device. An
 * IR_NIGHT_VISION_MODE notification is passed back through resultSuccess with code 1001 and the
 * event's payload. Taps on list items reach the owning function through onOperate, which also
 * passes the shared handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncNightModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraNightModeModel extends BasePanelMoreModel implements ICameraNightModeModel {

    private List<ICameraFunc> funcs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();

    public CameraNightModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initFuncs();
    }

    private void initFuncs() {
        funcs.add(new FuncNightModeChoose(mCameraDevice));
    }

    /**
     *  update data
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        // The spacer is added before any support check, so the list always holds at least one
        // item.
        displayItems.add(new SpaceItem());
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void chooseNightMode(NightStatusMode mode) {
        // With no camera device the choice is dropped without error. Nothing is returned; this
        // model reports night-mode results only from notifications in onEventMainThread.
        if (mCameraDevice != null) {
            mCameraDevice.setIRNightMode(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case IR_NIGHT_VISION_MODE:
                // The event's object is forwarded unchanged, and code 1001 tells the receiver
                // which result it is.
                resultSuccess(1001, cameraNotifyModel.getObj());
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
            // Ids equal to, or starting with, a function's id go to that function; only the first
            // match is called.
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }
}

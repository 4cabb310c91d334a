/*
 * Backs a motion-detection sensitivity screen with one sensitivity function built on the camera
 * device. Each call to getListShowData rebuilds the shown items from the functions. Item actions
 * go through onOperate to the owning function. A MOTION_MONITOR notification posts message 1203 to
 * the shared handler. initFuncs runs in the constructor, before any refresh can read index 0.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeMotionMonitorSensitivity;

import java.util.ArrayList;
import java.util.List;

/**
 * motion sensitivity model
 *
 */

public class CameraMotionSensitivityModel extends BasePanelMoreModel implements ICameraMotionSensitivityModel {

    private List<IDisplayableItem> displayItems = new ArrayList<>();
    private List<ICameraFunc> funcs = new ArrayList<>();

    public CameraMotionSensitivityModel(Context context, String devID, SafeHandler handler) {
        super(context, devID, handler);
        initFuncs();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        refreshDisplayItems();

        return displayItems;
    }

    private void refreshDisplayItems() {
        // Clearing first means each call returns a fresh snapshot of support, never stale items
        // from an earlier call.
        displayItems.clear();
        // When the first function is unsupported nothing is shown, even if a later function would
        // be.
        if (funcs.get(0).isSupport()) {
            for (ICameraFunc func : funcs) {
                if (func.isSupport()) {
                    displayItems.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
        }
    }

    private void initFuncs() {
        funcs.add(new FuncChangeMotionMonitorSensitivity(mCameraDevice));

    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case MOTION_MONITOR:
                // Only an empty message is posted; the notification's payload is not forwarded.
                mHandler.sendEmptyMessage(1203);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : funcs) {
            String itemId = func.getId();
            // Prefix matching lets ids derived from a function's id reach that function, and the
            // loop stops at the first hit.
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }
}

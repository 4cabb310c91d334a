/*
 * Backs a motion-alarm-interval settings screen with one function built on the camera device.
 * getListShowData rebuilds the items from the function list on every call. onOperate sends item
 * actions to the function that owns them, along with the shared handler. A MOTION_MONITOR
 * notification posts message 1203 to that handler. The constructor fills the function list, so the
 * later index-0 lookup has an entry.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeMotionAlarmInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * motion interval model
 *
 */

public class CameraMotionAlarmInterValModel extends BasePanelMoreModel implements ICameraMotionAlarmInterValModel {

    /**
     * This one list is reused: each refresh clears and refills it, and getListShowData returns
     * this same instance every time.
     */
    private List<IDisplayableItem> displayItems = new ArrayList<>();
    private List<ICameraFunc> funcs = new ArrayList<>();

    public CameraMotionAlarmInterValModel(Context context, String devID, SafeHandler handler) {
        super(context, devID, handler);
        initFuncs();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        refreshDisplayItems();

        return displayItems;
    }

    /**
     * Get the current displayed interface data
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        // The first function gates the whole list, so if it is unsupported the list stays empty
        // whatever the others report.
        if (funcs.get(0).isSupport()) {
            for (ICameraFunc func : funcs) {
                if (func.isSupport()) {
                    displayItems.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
        }
    }

    private void initFuncs() {
        funcs.add(new FuncChangeMotionAlarmInterval(mCameraDevice));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // The base class sees every notification first; only MOTION_MONITOR adds a handler message
        // here.
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case MOTION_MONITOR:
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
            // An exact id or any id beginning with the function's id matches, so a function with
            // id "A" receives both "A" and "A_on". The first match wins.
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }
}

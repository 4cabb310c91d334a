/*
 * Keeps one function, the work mode choice, and builds its rows on request. An operated row goes
 * to that function, which posts 1000 with the chosen dp value to the handler. chooseWorkMode
 * publishes a mode to the camera's "wireless_powermode" dp, and an ELECTRIC_MODE report is passed
 * on as 1001 with its value.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncWorkModeChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the work mode screen and sends a chosen power mode to the battery camera.
 */
public class CameraWorkModeModel extends BasePanelMoreModel implements ICameraWorkModeModel {

    private List<ICameraFunc> funcs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();

    public CameraWorkModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initFuncs();
    }

    /**
     * Runs from the constructor after super, so mCameraDevice is already set when the choice is
     * built.
     */
    private void initFuncs() {
        funcs.add(new FuncWorkModeChoose(mCameraDevice));
    }

    /**
     *  update data
     */
    private void refreshDisplayItems() {
        // Clearing first keeps repeated calls from stacking rows; the spacer always leads, so an
        // unsupported function leaves only the spacer.
        displayItems.clear();
        displayItems.add(new SpaceItem());
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void chooseWorkMode(CameraWorkMode mode) {
        // With no camera device nothing is published, so no report and no 1001 follow.
        if (mCameraDevice != null) {
            mCameraDevice.publish("wireless_powermode", mode.getDpValue());
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case ELECTRIC_MODE:
                resultSuccess(1001, cameraNotifyModel.getObj());
                break;
            default:
                break;
        }
    }


    @Override
    public List<IDisplayableItem> getListShowData() {
        // Rebuilt on each call so the rows show the camera's current mode. The same list object is
        // returned every time, so a caller that keeps it sees it change.
        refreshDisplayItems();
        return displayItems;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : funcs) {
            String itemId = func.getId();
            // Prefix match with no separator: id "12_1" reaches function "12", and so does "123".
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }
}

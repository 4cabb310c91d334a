/*
 * Drives a PIR mode picker. The shown list is a spacer followed by the items of each supported PIR
 * function. choosePIRMode writes the selected mode to the camera device. A PIR notification is
 * reported back with code 1001 and the event's payload through resultSuccess. onOperate hands list
 * actions, with the shared handler, to the function whose id matches.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncPIRChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraPIRModel extends BasePanelMoreModel implements ICameraPIRModel {

    private List<ICameraFunc> funcs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();

    public CameraPIRModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initFuncs();
    }

    private void initFuncs() {
        funcs.add(new FuncPIRChoose(mCameraDevice));
    }

    private void refreshDisplayItems() {
        displayItems.clear();
        // The leading spacer is unconditional, so an unsupported device still yields a one-item
        // list.
        displayItems.add(new SpaceItem());
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void choosePIRMode(PIRMode mode) {
        // The null guard turns a missing device into a silent no-op rather than a crash.
        if (mCameraDevice != null) {
            mCameraDevice.setPIR(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base handling always runs before this class checks for the PIR action.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case PIR:
                // Every PIR notification is forwarded; there is no check that it answers this
                // model's own request.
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
            // A function with id "A" also gets ids such as "A1", because the requested id only has
            // to start with "A".
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }
}

/*
 * Drives an image flip and mirror picker. The list is a spacer plus the items of the supported
 * reversal function. chooseReversalMode writes the mode to the camera device. A FRAME_FLIP
 * notification is reported with code 1001, but only when the notification carries this instance's
 * identity hash. onOperate passes item actions, with the shared handler, to the function that owns
 * the id.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncReversalMode;

import java.util.ArrayList;
import java.util.List;

public class CameraReversalModel extends BasePanelMoreModel implements ICameraReversalModel {

    private List<ICameraFunc> funcs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();

    public CameraReversalModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initFuncs();
    }

    private void initFuncs() {
        // The constant 1000 is handed to the function as is; this class does not read it again.
        funcs.add(new FuncReversalMode(mCameraDevice, 1000));
    }

    private void refreshDisplayItems() {
        displayItems.clear();
        // The spacer goes in before the support loop, so even an unsupported device gives a
        // non-empty list.
        displayItems.add(new SpaceItem());
        for (ICameraFunc func : funcs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // Notifications tagged with a different identity hash are dropped before the switch. The
        // base class still saw them, so only this class's own reaction is filtered.
        if (cameraNotifyModel.getHashCode() != System.identityHashCode(this))
            return;
        switch (cameraNotifyModel.getAction()) {
            case FRAME_FLIP:
                // Reaching this point means the flip result was tagged for this very instance.
                resultSuccess(1001, cameraNotifyModel.getObj());
                break;
            default:
                break;
        }
    }

    /**
     * get list show data
     *
     * @return list
     */
    @Override
    public List<IDisplayableItem> getListShowData() {
        refreshDisplayItems();
        return displayItems;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : funcs) {
            String itemId = func.getId();
            // The first function whose id equals the given id, or is its prefix, handles the
            // action.
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }

    /**
     * reversal mode
     *
     * @param mode
     */
    @Override
    public void chooseReversalMode(CameraFlipMode mode) {
        // With no camera device the mode is not sent and nothing signals the caller.
        if (mCameraDevice != null) {
            mCameraDevice.setMirrorFlipMode(mode);
        }
    }
}

/*
 * Builds a record-mode settings list from two functions: a title, then the record-mode chooser.
 * The title is the first function, so its support check decides whether anything is shown. Each
 * getListShowData call rebuilds the items. Actions go through onOperate to the matching function.
 * A RECORD_MODEL notification posts message 1203 to the shared handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncChangeRecordModel;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;

import java.util.ArrayList;
import java.util.List;

public class CameraRecordModeModel extends BasePanelMoreModel implements ICameraRecordModeModel {

    /**
     * This constant is given to the title function's constructor in initFuncs.
     */
    public final static int MSG_TITLE = -1;
    private List<IDisplayableItem> displayItems = new ArrayList<>();
    private List<ICameraFunc> funcs = new ArrayList<>();

    public CameraRecordModeModel(Context context, String devID, SafeHandler handler) {
        super(context, devID, handler);
        initFuncs();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        refreshDisplayItems();
        return displayItems;
    }

    /**
     * add show data
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        // Index 0 is the title added first in initFuncs, so the title gates the record-mode items
        // too.
        if (funcs.get(0).isSupport()) {
            for (ICameraFunc func : funcs) {
                if (func.isSupport()) {
                    // Items are added in function order, so the title's items come before the
                    // chooser's items.
                    displayItems.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
        }
    }

    /**
     * init function
     */
    private void initFuncs() {
        // add function
        FuncTitle title = new FuncTitle(MSG_TITLE);
        title.setNameResId(R.string.ipc_sdcard_record_mode_tips);
        // The title must be added before the chooser. The refresh gate reads index 0, and list
        // order follows function order.
        funcs.add(title);
        funcs.add(new FuncChangeRecordModel(mCameraDevice));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case RECORD_MODEL:
                // Only RECORD_MODEL triggers a message; all other actions are left to the base
                // class.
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
            // Both exact ids and ids with a function's id as prefix match, and the loop stops at
            // the first match in list order.
            if (itemId.equals(id) || id.startsWith(itemId)) {
                func.onOperate(id, type, state, mHandler);
                break;
            }
        }
    }
}

/*
 * Backs the talk mode screen for one device. It holds a single talk-mode chooser function, given
 * the list-refresh code, the context and the device id. Display items are rebuilt from the
 * supported functions on each request, and operations are routed to the function whose id matches.
 * The chosen call mode index is written to preferences scoped to the device.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.FuncTalkModeChoose;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.ArrayList;
import java.util.List;

public class TalkModeModel extends BasePanelMoreModel implements ITalkModeModel {
    public static final int MSG_TALK_MODE1 = 3001;
    public static final int MSG_TALK_MODE2 = 3002;
    /**
     * Handed to the chooser function when it is built.
     */
    public static final int MSG_UPDATE_LIST_TALK = 3003;
    private List<ICameraFunc> cameraFuncs = new ArrayList<>();
    private List<IDisplayableItem> displayItems = new ArrayList<>();


    public TalkModeModel(Context context, SafeHandler safeHandler, String mDevId) {
        super(context, mDevId, safeHandler);
        initFuncs();
    }


    private void initFuncs() {
        cameraFuncs.add(new FuncTalkModeChoose(MSG_UPDATE_LIST_TALK, mContext, mDeviceBean.getDevId()));
    }


    @Override
    public void updateDuplex(int index) {
        // The preferences are keyed by device id, so each device keeps its own "callmode" value,
        // and each call overwrites it.
        SharedPreferencesUtil sputil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        sputil.putIntValue("callmode", index);
    }

    private void buildDisplayItems() {
        // Cleared first so repeated calls do not duplicate items.
        displayItems.clear();
        List<IDisplayableItem> disItems;
        for (ICameraFunc cameraFunc : cameraFuncs) {
            if (cameraFunc.isSupport()) {
                disItems = cameraFunc.getDisplayableItemClassType(mContext);
                displayItems.addAll(disItems);
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        buildDisplayItems();
        return displayItems;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE type, boolean isOpen) {
        for (ICameraFunc cameraFunc : cameraFuncs) {
            // Exact match or a prefix match on the function id, so "ab" also handles "ab1"; the
            // first match wins.
            if (cameraFunc.getId().equals(funcId) || funcId.startsWith(cameraFunc.getId())) {
                cameraFunc.onOperate(funcId, type, isOpen, mHandler);
                break;
            }
        }
    }


}

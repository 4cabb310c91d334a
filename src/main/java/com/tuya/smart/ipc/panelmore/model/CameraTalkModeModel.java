/*
 * Builds two check rows from a call mode stored per device, and turns a tapped row into message
 * 11111 carrying the mode parsed from the row id. The stored mode changes only through
 * updateDuplex, so the check marks move on the next list build only after the presenter calls it.
 * Camera reports are ignored.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.DevFunc;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

/**
 * The talk mode page: one-way or two-way talk, the one that the camera's live panel uses checked
 * (preference "callmode" of the camera); a choice posts 11111 with its call mode (1 or 2).
 */
public class CameraTalkModeModel extends FuncListModel implements ICameraTalkModeModel {
    /**
     * Created with the device id, so each camera keeps its own call mode.
     */
    private final SharedPreferencesUtil preferences;

    public CameraTalkModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        preferences = new SharedPreferencesUtil(context, devId);
        funcs.add(new DevFunc(11111) {
            @Override
            public int getNameResId() {
                return R.string.ipc_settings_talk_mode;
            }

            @Override
            public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
                // -1 when nothing is stored, which leaves neither row checked.
                int callMode = preferences.getIntValue("callmode", -1);
                List<IDisplayableItem> list = new ArrayList<>();
                // Row ids are the function id plus "_1" or "_2". onOperate reads that suffix back
                // as the call mode.
                list.add(new TextItem(getId() + "_1", context.getString(R.string.ipc_settings_talk_one_way), null, TextItem.TYPE.CHECK, callMode == 1));
                list.add(new TextItem(getId() + "_2", context.getString(R.string.ipc_settings_talk_two_way), null, TextItem.TYPE.CHECK, callMode == 2));
                return list;
            }

            @Override
            public void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler) {
                // Drops the function id and the underscore and parses the rest: a row id ending in
                // "_2" yields 2. An id with no such suffix makes substring or Integer.valueOf
                // throw.
                handler.sendMessage(MessageFactory.createMessage(11111, Integer.valueOf(id.substring(getId().length() + 1))));
            }
        });
    }

    @Override
    public void updateDuplex(int callMode) {
        // Only the preference is written: no message is sent and nothing is published to the
        // camera.
        preferences.putIntValue("callmode", callMode);
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
    }
}

package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

/** The night vision modes to choose from (auto, off, on), the camera's one checked; choosing posts 1000 with its index. */
public class FuncNightModeChoose extends DevFunc {
    private static final NightStatusMode[] MODES = {NightStatusMode.AUTO, NightStatusMode.CLOSE, NightStatusMode.OPEN};
    private static final int[] NAMES = {R.string.ipc_settings_status_auto, R.string.ipc_settings_status_off, R.string.ipc_settings_status_on};
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncNightModeChoose(ITuyaMqttCameraDeviceManager deviceManager) {
        super(1000);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_night;
    }

    @Override
    public boolean isSupport() {
        return deviceManager != null && deviceManager.isSupport("basic_nightvision");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String current = String.valueOf(deviceManager.getValue("basic_nightvision"));
        List<IDisplayableItem> list = new ArrayList<>();
        for (int i = 0; i < MODES.length; i++) {
            list.add(new TextItem(getId() + "_" + i, context.getString(NAMES[i]), null, TextItem.TYPE.CHECK, MODES[i].getDpValue().equals(current)));
        }
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler) {
        if (type == OPERATE_TYPE.CHECK && state) {
            handler.sendMessage(MessageFactory.createMessage(1000, (Object) Integer.valueOf(id.substring(getId().length() + 1))));
        }
    }
}

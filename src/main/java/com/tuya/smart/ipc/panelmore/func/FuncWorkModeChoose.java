package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

/** The work modes to choose from (low power, continuous), the camera's one checked; choosing posts 1000 with its dp value. */
public class FuncWorkModeChoose extends DevFunc {
    private static final CameraWorkMode[] MODES = {CameraWorkMode.LOW_POWER, CameraWorkMode.CONTINUOUS};
    private static final int[] NAMES = {R.string.ipc_settings_work_mode_low_power, R.string.ipc_settings_work_mode_continuous};
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncWorkModeChoose(ITuyaMqttCameraDeviceManager deviceManager) {
        super(1000);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_work_mode;
    }

    @Override
    public boolean isSupport() {
        return deviceManager != null && deviceManager.isSupport("wireless_powermode");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String current = String.valueOf(deviceManager.getValue("wireless_powermode"));
        List<IDisplayableItem> list = new ArrayList<>();
        for (int i = 0; i < MODES.length; i++) {
            list.add(new TextItem(getId() + "_" + i, context.getString(NAMES[i]), null, TextItem.TYPE.CHECK, MODES[i].getDpValue().equals(current)));
        }
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler) {
        if (type == OPERATE_TYPE.CHECK && state) {
            handler.sendMessage(MessageFactory.createMessage(1000, (Object) MODES[Integer.parseInt(id.substring(getId().length() + 1))].getDpValue()));
        }
    }
}

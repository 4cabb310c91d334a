/*
 * Builds the PIR sensitivity choice list and turns a check on one of its rows into a message for
 * the page's handler. getDisplayableItemClassType makes one check row per entry of MODES, labelled
 * from NAMES at the same index. The row whose dp value equals the camera's current PIR reading is
 * checked, and each row id is the function id, an underscore and the index. onOperate takes that
 * id apart to get the index back and posts it with what 1000.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

/** The PIR sensor levels to choose from (off, low, medium, high), the camera's one checked; choosing posts 1000 with its index. */
public class FuncPIRChoose extends DevFunc {
    /**
     * MODES[i] pairs with NAMES[i], and i is the number posted when that row is chosen, so both
     * arrays must keep the same length and order.
     */
    private static final PIRMode[] MODES = {PIRMode.CLOSE, PIRMode.LOW, PIRMode.MID, PIRMode.HIGH};
    private static final int[] NAMES = {R.string.ipc_settings_status_off, R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_high};
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncPIRChoose(ITuyaMqttCameraDeviceManager deviceManager) {
        // 1000 is both this function's message id and the what that onOperate posts.
        super(1000);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_pir;
    }

    @Override
    public boolean isSupport() {
        // A null manager makes the function unsupported instead of throwing.
        return deviceManager != null && deviceManager.isSupportPIR();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Turned into text because each mode's dp value is compared as a string.
        String current = String.valueOf(deviceManager.getPIR());
        List<IDisplayableItem> list = new ArrayList<>();
        for (int i = 0; i < MODES.length; i++) {
            // Example: if getId() returns "pir", the third row gets the id "pir_2" and is checked
            // only when the current reading matches PIRMode.MID's dp value.
            list.add(new TextItem(getId() + "_" + i, context.getString(NAMES[i]), null, TextItem.TYPE.CHECK, MODES[i].getDpValue().equals(current)));
        }
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler) {
        if (type == OPERATE_TYPE.CHECK && state) {
            // Drops the id prefix and the underscore, so "pir_2" gives substring(4), "2", and the
            // handler receives 2; an uncheck (state false) posts nothing.
            handler.sendMessage(MessageFactory.createMessage(1000, Integer.valueOf(id.substring(getId().length() + 1))));
        }
    }
}

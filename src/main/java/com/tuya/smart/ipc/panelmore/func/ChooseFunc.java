/*
 * Turns one data point and two parallel arrays, raw values and their name resources, into a group
 * of check rows. getDisplayableItemClassType builds one row per option with the id "<base
 * id>_<index>". When a row is checked, onOperate parses the index back out of that id, and
 * onChoose then either posts the index or publishes the raw value. The current value is read from
 * the device manager on every draw, so the checked row follows the latest reported state.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

/**
 * A data point's values as options to check, the camera's one checked. Choosing one sets the data
 * point; with a message id, it posts that id with the option's index instead, for the presenter to set.
 */
public class ChooseFunc extends DevFunc {
    protected final ITuyaMqttCameraDeviceManager deviceManager;
    protected final int messageId;
    private final int nameResId;
    private final String code;
    /**
     * values and names are parallel: names[i] labels values[i], so both arrays must have the same
     * length.
     */
    private final String[] values;
    private final int[] names;

    public ChooseFunc(ITuyaMqttCameraDeviceManager deviceManager, int messageId, int nameResId, String code, String[] values, int[] names) {
        super(messageId);
        this.deviceManager = deviceManager;
        this.messageId = messageId;
        this.nameResId = nameResId;
        this.code = code;
        this.values = values;
        this.names = names;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        return deviceManager != null && deviceManager.isSupport(code);
    }

    /** The name of the camera's current option, or null. */
    @Override
    protected String getValue(Context context) {
        // Compared as text, so a numeric report matches its string form; a value not in the list
        // gives null, and the row shows no value.
        String current = String.valueOf(deviceManager.getValue(code));
        for (int i = 0; i < values.length; i++) if (values[i].equals(current)) return context.getString(names[i]);
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        String current = String.valueOf(deviceManager.getValue(code));
        List<IDisplayableItem> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // Example: with base id "123" and three values, the rows get the ids "123_0", "123_1"
            // and "123_2"; only the row whose value equals the current one starts checked.
            list.add(new TextItem(getId() + "_" + i, context.getString(names[i]), null, TextItem.TYPE.CHECK, values[i].equals(current)));
        }
        return list;
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean state, Handler handler) {
        if (type != OPERATE_TYPE.CHECK || !state) return;
        // Skips the base id and the underscore, so "123_2" gives index 2. Unchecking is ignored,
        // so only picking an option acts.
        int index = Integer.parseInt(id.substring(getId().length() + 1));
        onChoose(index, values[index], handler);
    }

    protected void onChoose(int index, String value, Handler handler) {
        // A message id of 0 or more routes the choice through the handler, with the index boxed as
        // an Object; a negative id such as -1 publishes the raw value directly.
        if (messageId >= 0) handler.sendMessage(MessageFactory.createMessage(messageId, (Object) index));
        else deviceManager.publish(code, value);
    }
}

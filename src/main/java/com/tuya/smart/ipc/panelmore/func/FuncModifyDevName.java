/*
 * A click row whose title is the device's own name and whose value is its room, instead of a fixed
 * label. The two setters let the caller update both after an edit.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/** The settings row of the device's name (its room beside it); tapping opens the device's name and room page. */
public class FuncModifyDevName extends DevFunc {
    /**
     * Mutable, unlike the other fields, because the name and room can change while this row object
     * lives.
     */
    private String deviceName;
    private final String iconUrl;
    private String roomName;

    public FuncModifyDevName(String deviceName, String iconUrl, String roomName, int messageId) {
        super(messageId);
        this.deviceName = deviceName;
        this.iconUrl = iconUrl;
        this.roomName = roomName;
    }

    /**
     * The setters change only what the next getDisplayableItemClassType call draws; the list must
     * be redrawn for the new text to show.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_name;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // The device name takes the title place and the room name the value place; the id still
        // comes from the name resource through getId.
        list.add(new TextItem(getId(), deviceName, roomName, TextItem.TYPE.CLICK, false));
        return list;
    }
}

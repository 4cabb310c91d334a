/*
 * Builds the settings menu rows of a panel from the SDK's local home cache, without network calls.
 * getMenuItems picks the group or the device row set by moreType and fills the rename and room
 * subtitles from cached beans. getGroupBaseInfo builds the group information rows. Each row's tag
 * is the decimal string of an R.id, so a click can be routed by item id.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a panel's settings, each one's tag its item id, by the more type of the panel that
 * opened them: 1 a device, 2 (6 mesh) a device that can be grouped, 8 a mesh device, 4 a device
 * shared with this user, 3 (7 mesh) a group, 5 a shared group.
 */
public class PanelMoreModel {
    private final Context context;

    public PanelMoreModel(Context context) {
        this.context = context;
    }

    /**
     * Group more types are 3, 5 and 7; every other value is handled as a device.
     */
    private static boolean isGroup(int moreType) {
        return moreType == 3 || moreType == 5 || moreType == 7;
    }

    public List<MenuBean> getMenuItems(String devId, long groupId, int moreType) {
        List<MenuBean> items = new ArrayList<>();
        // Types 4 and 5 are shared: their rows drop the editing actions and end with give-back
        // instead of remove or dismiss.
        boolean shared = moreType == 4 || moreType == 5;
        if (isGroup(moreType)) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            RoomBean room = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
            items.add(item(R.id.rl_panel_edit_device_rl, R.string.panel_group_info, null));
            if (!shared) {
                // A group or room missing from the cache shows an empty subtitle.
                items.add(item(R.id.action_group_rename, R.string.rename, group == null ? "" : group.getName()));
                items.add(item(R.id.action_group_position, R.string.panel_room, room == null ? "" : room.getName()));
                items.add(item(R.id.action_edit_group, R.string.panel_edit_group, null));
                items.add(item(R.id.action_share, R.string.panel_share_group, null));
            }
            items.add(item(R.id.action_smart_and_auto, R.string.panel_smart_and_auto, null));
            items.add(item(R.id.action_feedback, R.string.panel_feedback, null));
            // Last row: a shared group gets give-back, the user's own group gets dismiss.
            items.add(shared ? item(R.id.action_unconnect, R.string.panel_remove_share, null)
                    : item(R.id.action_group_dismiss, R.string.group_no_device_dismiss, null));
            return items;
        }
        // Device path for 1, 2, 4, 6, 8 and any other non-group value: type 4 yields only device
        // info and give-back, while type 2 yields info, rename, room, firmware, create group and
        // remove.
        items.add(item(R.id.rl_panel_edit_device_rl, R.string.panel_device_info, null));
        if (!shared) {
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            items.add(item(R.id.action_rename, R.string.rename, device == null ? "" : device.getName()));
            items.add(item(R.id.action_position, R.string.panel_room, room == null ? "" : room.getName()));
            items.add(item(R.id.action_check_firmware, R.string.panel_check_firmware, null));
            // Only 2 and 6 offer a new group; types 1 and 8 get the same rows without it.
            if (moreType == 2 || moreType == 6) {
                items.add(item(R.id.action_create_group, R.string.panel_create_group, null));
            }
        }
        items.add(shared ? item(R.id.action_unconnect, R.string.panel_remove_share, null)
                : item(R.id.action_remove_device, R.string.panel_remove_device, null));
        return items;
    }

    /** A group's base information: its id, its members, and its icon (a tap changes it). */
    public List<MenuBean> getGroupBaseInfo(long groupId) {
        List<MenuBean> items = new ArrayList<>();
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // A group missing from the cache gives an empty list, not a partial one.
        if (group == null) {
            return items;
        }
        // Tag 0 marks the read-only id and member-count rows; only the icon row carries a real
        // R.id.
        items.add(item(0, R.string.panel_group_id, String.valueOf(groupId)));
        // The member count is the size of the group's cached device list.
        items.add(item(0, R.string.panel_group_members, String.valueOf(group.getDeviceBeans().size())));
        items.add(item(R.id.sd_panel_base_info_dev_img, R.string.panel_group_icon, group.getIconUrl()));
        return items;
    }

    private MenuBean item(int id, int title, String subTitle) {
        MenuBean bean = new MenuBean();
        // The tag holds the id as a decimal string, so 0 becomes "0".
        bean.setTag(String.valueOf(id));
        bean.setTitle(context.getString(title));
        bean.setSubTitle(subTitle);
        return bean;
    }
}

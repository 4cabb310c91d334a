/*
 * Turns a home's rooms into a flat list for the accessory page. Each room that holds at least one
 * device whose category is not "dj" yields a header wrapper titled with the room name, followed by
 * one wrapper per remaining device. The header also collects those devices as sub-items.
 */
package com.tuya.smart.light.manage.bean.uibean;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DeviceList {

    public static List<ListItemWrapper<DeviceBean>> getListItemWrappers(HomeBean homeBeanLatest) {
        List<ListItemWrapper<DeviceBean>> datas = new ArrayList<>();
        List<RoomBean> rooms = homeBeanLatest.getRooms();
        List<DeviceBean> deviceBeanList = null;
        ListItemWrapper head = null;
        for (RoomBean room : rooms) {
            // Skips rooms with no devices or only "dj" devices, so no header appears without rows
            // under it.
            if (room.getDeviceList().isEmpty() || !haveAccessory(room)) {
                continue;
            }
            head = new ListItemWrapper(room.getName());
            datas.add(head);
            deviceBeanList = room.getDeviceList();
            // 去掉 dj 类别的设备
            ListIterator<DeviceBean> deviceBeanListIterator = deviceBeanList.listIterator();
            while (deviceBeanListIterator.hasNext()) {
                if (deviceBeanListIterator.next().getDeviceCategory().equals("dj")) {
                    deviceBeanListIterator.remove();
                }
            }

            // The first device is appended and marked as foot, and each later device is inserted
            // right after the header, ahead of earlier ones. So devices A, B and C come out as C,
            // B, A, with A as the foot row at the bottom.
            int insert = datas.size();
            int size = deviceBeanList.size();
            for (int i = 0; i < size; i++) {
                ListItemWrapper lightItemWrapper = new ListItemWrapper(deviceBeanList.get(i));

                if (i == 0) {
                    lightItemWrapper.setFoot(true);
                    datas.add(lightItemWrapper);
                } else {
                    datas.add(insert, lightItemWrapper);
                }
                // Sub-items are added in the room's original order, unlike the reversed row order
                // above.
                head.addSubItem(deviceBeanList.get(i));
            }

        }

        return datas;
    }

    private static boolean haveAccessory(RoomBean room) {
        for (DeviceBean deviceBean : room.getDeviceList()) {
            if (!deviceBean.getDeviceCategory().equals("dj")) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Talks to the home SDK about one home's rooms and turns its HomeBean into TRoomBean lists whose
 * entries cover both groups and devices. Each SDK callback is forwarded to the handler with one of
 * the what codes below. getDefaultFamilyBean instead answers at once, from the current home id
 * held by AbsFamilyService and the home the SDK holds.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of one home: the list (1, then its devices and groups 7; 3 on failure), the saved order
 * (2 / 6) and deleting a room (4 / 5).
 */
public class RoomManageModel extends BaseModel implements IRoomManageModel {
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_SAVE_SUC = 2;
    public static final int WHAT_ROOM_LIST_FAIL = 3;
    public static final int WHAT_DELETE_SUC = 4;
    public static final int WHAT_DELETE_FAIL = 5;
    public static final int WHAT_SAVE_FAIL = 6;
    public static final int WHAT_DEVICES = 7;

    public RoomManageModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getRooms(long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // rooms() fills this list while it builds the room list, and that call runs before
                // the first message is sent, so both messages carry complete data: the room list
                // first, then the flat list of every entry.
                List<DeviceInRoomBean> devices = new ArrayList<>();
                // For example, a room with one group and two devices and a room with one device
                // give two TRoomBeans with 3 and 1 entries, and a flat list of 4.
                resultSuccess(WHAT_ROOM_LIST, rooms(bean, devices));
                resultSuccess(WHAT_DEVICES, devices);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_ROOM_LIST_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void saveRooms(long homeId, List<TRoomBean> roomBeans) {
        // Each room's position in roomBeans becomes its place in the order sent to sortRoom; an
        // empty list sends an empty order.
        List<Long> ids = new ArrayList<>();
        for (TRoomBean room : roomBeans) {
            ids.add(room.getRoomId());
        }
        TuyaHomeSdk.newHomeInstance(homeId).sortRoom(ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_SAVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // Success carries no payload; the caller's own list already holds the order that
                // was sent.
                resultSuccess(WHAT_SAVE_SUC, null);
            }
        });
    }

    @Override
    public void deleteRoom(long homeId, TRoomBean roomBean) {
        // Only the room id is used; the rest of roomBean is ignored.
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(roomBean.getRoomId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_DELETE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_DELETE_SUC, null);
            }
        });
    }

    /** The current home with its rooms, or a bean with only the id while its detail isn't loaded. */
    @Override
    public FamilyBean getDefaultFamilyBean() {
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Without the family service there is no current home id, so null is returned and callers
        // must check for it.
        if (familyService == null) {
            return null;
        }
        FamilyBean familyBean = new FamilyBean();
        familyBean.setHomeId(familyService.getCurrentHomeId());
        // A null HomeBean leaves only the id set, with name, place and rooms empty.
        HomeBean home = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeBean();
        if (home != null) {
            familyBean.setFamilyName(home.getName());
            familyBean.setAddress(home.getGeoName());
            familyBean.setLat(home.getLat());
            familyBean.setLon(home.getLon());
            // The flat list from rooms() is not needed here, so a throwaway list takes it.
            familyBean.setRooms(rooms(home, new ArrayList<DeviceInRoomBean>()));
        }
        return familyBean;
    }

    private static List<TRoomBean> rooms(HomeBean home, List<DeviceInRoomBean> all) {
        List<TRoomBean> out = new ArrayList<>();
        // A home with no room list yields an empty list rather than null.
        if (home.getRooms() == null) {
            return out;
        }
        for (RoomBean room : home.getRooms()) {
            List<DeviceInRoomBean> ids = new ArrayList<>();
            if (room.getGroupList() != null) {
                for (GroupBean group : room.getGroupList()) {
                    // Groups are added before devices, and a group's numeric id is turned into a
                    // string so both kinds share one id field.
                    ids.add(entry(String.valueOf(group.getId()), group.getName(), room.getName(), BizParentTypeEnum.GROUP));
                }
            }
            if (room.getDeviceList() != null) {
                for (DeviceBean device : room.getDeviceList()) {
                    ids.add(entry(device.getDevId(), device.getName(), room.getName(), BizParentTypeEnum.DEVICE));
                }
            }
            // Collects every entry of every room, in room order, for the caller's flat list.
            all.addAll(ids);
            TRoomBean bean = new TRoomBean();
            bean.setRoomId(room.getRoomId());
            bean.setName(room.getName());
            bean.setIds(ids);
            out.add(bean);
        }
        return out;
    }

    /**
     * The icon and display order are left at their defaults, null and 0.
     */
    private static DeviceInRoomBean entry(String id, String name, String roomName, BizParentTypeEnum type) {
        DeviceInRoomBean bean = new DeviceInRoomBean();
        bean.setId(id);
        bean.setName(name);
        bean.setRoomName(roomName);
        bean.setType(type.getType());
        return bean;
    }
}

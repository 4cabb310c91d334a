/*
 * Loads the current home's rooms from the home SDK and turns them into header items, each holding
 * nested device and group items sorted by display order. It also saves a dragged device or group
 * into a room at a given position. Every result is reported through the base model with one of the
 * message codes below. The current home id comes from a family service found at construction and
 * released in onDestroy.
 */
package com.tuya.smart.homepage.view.light.mvp;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.view.light.bean.ItemBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceAdjustModel extends BaseModel implements IDeviceAdjustModel {

    private AbsFamilyService familyService;

    /**
     * Codes passed to resultSuccess and resultError; both save methods share the same success and
     * failure codes.
     */
    public static final int WHAT_GET_DATA_SUCCESS = 1;

    public static final int WHAT_GET_DATA_FAIL = 2;

    public static final int WHAT_SAVE_DATA_SUCCESS = 3;

    public static final int WHAT_SAVE_DATA_FAIL = 4;


    public DeviceAdjustModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Looked up by interface name; getCurrentDeviceList reads the current home id from it.
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void onDestroy() {
        familyService.onDestroy();
    }

    /**
     * @param roomId
     * @param uuId     要移动的项的id
     * @param position
     */
    @Override
    public void saveData(long roomId, String uuId, int position) {
        // Moves the device into the room at the given index, using the same category the loaded
        // list keeps.
        TuyaHomeSdk.newRoomInstance(roomId).addMoveDevice(uuId, position, "dj", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_SAVE_DATA_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SAVE_DATA_SUCCESS, null);
            }
        });
    }

    @Override
    public void saveDataGroup(long roomId, long groupId, int position) {
        // Same as saveData but for a group, identified by its numeric id.
        TuyaHomeSdk.newRoomInstance(roomId).addMoveGroupDevice(groupId, position, "dj", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_SAVE_DATA_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SAVE_DATA_SUCCESS, null);
            }
        });
    }

    @Override
    public void getCurrentDeviceList() {
        TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Reads the home bean from a new home instance rather than using the callback's
                // argument.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeBean();
                // With no home or no rooms, this sends success with an empty list and returns.
                if (homeBean == null || homeBean.getRooms() == null || homeBean.getRooms().isEmpty()) {
                    resultSuccess(WHAT_GET_DATA_SUCCESS, new ArrayList<ItemBean>());
                    return;
                }
                List<ItemBean> itemBeanList = new ArrayList<>();
                for (RoomBean roomBean : homeBean.getRooms()) {
                    // Each room becomes a header item carrying its id and name; rooms keep the
                    // SDK's order and are added even when they end up with no sub items.
                    ItemBean parentItem = new ItemBean();
                    parentItem.setRoomId(roomBean.getRoomId());
                    parentItem.setTitle(roomBean.getName());
                    itemBeanList.add(parentItem);
                    // When the device list is null, or both lists are empty, the header gets no
                    // sub list.
                    if (roomBean.getDeviceList() == null || roomBean.getDeviceList().isEmpty() && roomBean.getGroupList().isEmpty()) {

                    } else {
                        List<ItemBean> subItem = new ArrayList<>();
                        for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                            // Only devices of category dj are kept, while every group is kept.
                            if (deviceBean.getDeviceCategory().equals("dj")) {
                                ItemBean itemBean = new ItemBean();
                                // The room id is stamped on each device and group so the drag
                                // logic can find the item's source room and remove it from there.
                                deviceBean.setRoomId(roomBean.getRoomId());
                                itemBean.setData(deviceBean);
                                itemBean.setDisplayOrder(deviceBean.getDisplayOrder());
                                subItem.add(itemBean);
                            }
                        }

                        for (GroupBean group : roomBean.getGroupList()) {
                            ItemBean itemBean = new ItemBean();
                            group.setRoomId(roomBean.getRoomId());
                            itemBean.setGroupBean(group);
                            itemBean.setDisplayOrder(group.getDisplayOrder());
                            subItem.add(itemBean);
                        }

                        // Collections.sort is stable, so items with equal display orders keep
                        // devices ahead of groups in insertion order; lists of 0 or 1 items are
                        // left as they are.
                        if (subItem.size() >= 2) {
                            Collections.sort(subItem, new Comparator<ItemBean>() {

                                @Override
                                public int compare(ItemBean o1, ItemBean o2) {
                                    return compareByDisplayOrder(o1, o2);
                                }


                                public int compareByDisplayOrder(ItemBean obj1, ItemBean obj2) {
                                    int result = 0;
                                    // Orders ascending by display order: orders 3 and 1 give 1,
                                    // which puts the second item first.
                                    if (obj1.getDisplayOrder() > obj2.getDisplayOrder()) {
                                        result = 1;
                                    } else if (obj1.getDisplayOrder() < obj2.getDisplayOrder()) {
                                        result = -1;
                                    }
                                    return result;
                                }
                            });
                        }

                        parentItem.setSubItem(subItem);
                    }
                }

                resultSuccess(WHAT_GET_DATA_SUCCESS, itemBeanList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_DATA_FAIL, errorCode, errorMsg);
            }
        });
    }
}

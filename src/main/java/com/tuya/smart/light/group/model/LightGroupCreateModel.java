/*
 * Loads rooms and group icons for the light group screen and reports each outcome to the presenter
 * by message code through the base model's result methods. Rooms come from the cached room list,
 * or from a home detail request when the cache is empty. Each room then keeps only group-capable
 * standard lights, and the first room that has one is checked by default. Icons are requested once
 * and kept in memory; later calls report the kept list straight away.
 */
package com.tuya.smart.light.group.model;

import android.content.Context;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.GroupIcon;
import com.tuya.smart.light.group.base.GroupCheckBean;
import com.tuya.smart.light.group.presenter.LightGroupCreatePresenter;
import com.tuya.smart.light.group.utils.GroupUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LightGroupCreateModel extends BaseModel {
    private List<GroupCheckBean> groupCheckBeans = new ArrayList<>();
    /**
     * Becomes true at the first qualifying light and is never reset here, so only one room over
     * the model's lifetime is checked by default.
     */
    private boolean defaultCheck = false;
    private List<GroupIcon> groupIcons =  new ArrayList<>();

    public LightGroupCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getAreas() {
        // An empty cached list is treated like a missing one and falls through to a home detail
        // request.
        List<RoomBean> roomBeanList = TuyaHomeSdk.getDataInstance().getHomeRoomList(GroupUtils.getHomeId());
        if (roomBeanList != null && !roomBeanList.isEmpty()) {
            buildGroupCheckBeans(roomBeanList);
        } else {
            TuyaHomeSdk.newHomeInstance(GroupUtils.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    List<RoomBean> list = bean.getRooms();
                    if (list != null && !list.isEmpty()) {
                        buildGroupCheckBeans(list);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Only the request failure is reported; a successful reply with no rooms sends
                    // no message at all.
                    resultError(LightGroupCreatePresenter.WHAT_GET_AREAS_ERROR, errorCode, errorMsg);
                }
            });
        }
    }
    public List<GroupCheckBean> getGroupCheckBeans() {
        return groupCheckBeans;
    }


    private void buildGroupCheckBeans(final List<RoomBean> roomBeanList) {
        // Cleared before the executor task runs, so earlier entries never mix with the new build.
        groupCheckBeans.clear();
        // The WHAT_GET_AREAS_SUC message is sent only after every room has been added, so the
        // presenter reads a complete list.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (RoomBean roomBean : roomBeanList) {
                    GroupCheckBean groupCheckBean = new GroupCheckBean(roomBean);
                    boolean hasSelectedDevice = false;
                    List<DeviceBean> deviceBeanList = roomBean.getDeviceList();
                    List<DeviceBean> groupDevices = new ArrayList<>();

                    // 过滤灯组
                    for (DeviceBean deviceBean : deviceBeanList) {
                        // A device passes only if it is non-null, supports groups and has a
                        // product marked as a standard light.
                        if (deviceBean != null && deviceBean.isSupportGroup() && deviceBean.getProductBean() != null && deviceBean.getProductBean().isLightStandard()) {
                            // It must also be SIG mesh, Wi-Fi, or a product with both Wi-Fi and
                            // Bluetooth; any other device is skipped.
                            if (deviceBean.isSigMesh() || deviceBean.isWifiDevice() || (deviceBean.getProductBean() != null && deviceBean.getProductBean().hasWifi() && deviceBean.getProductBean().hasBluetooth())) {
                            } else {
                                continue;
                            }

                            // 如果没有选中的标准灯或第一次搜索，则默认选中第一个
                            if (!defaultCheck) {
                                // Example: rooms A with no lights, B with two, C with one gives B
                                // checked and A and C unchecked, since the flag is already set
                                // when C is reached.
                                hasSelectedDevice = true;
                                defaultCheck = true;
                            }
                            groupDevices.add(deviceBean);
                        } else {
                            continue;
                        }
                    }
                    if (hasSelectedDevice) {
                        groupCheckBean.setChecked(true);
                    } else {
                        groupCheckBean.setChecked(false);
                    }
                    // Swaps in the filtered list on the copy, so the screen shows only lights that
                    // can join a group.
                    groupCheckBean.getRoomBean().setDeviceList(groupDevices);
                    groupCheckBeans.add(groupCheckBean);
                }
                // The message carries a placeholder object; the presenter reads the list back
                // through getGroupCheckBeans.
                Object result = new Object();
                resultSuccess(LightGroupCreatePresenter.WHAT_GET_AREAS_SUC, result);
            }
        });
    }

    /**
     * An empty cache triggers a request in dialog mode; otherwise WHAT_ICONS_HAS_DATA is sent at
     * once with the cached icons.
     */
    public void getIconData() {
        if (groupIcons.isEmpty()) {
            requestIcons(false);
        } else {
            resultSuccess(LightGroupCreatePresenter.WHAT_ICONS_HAS_DATA, new Object());
        }
    }

    public List<GroupIcon> getGroupIcons() {
        return groupIcons;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * With bool true a success is sent as WHAT_GET_ICONS_SUC to refresh icons already shown and
     * errors are dropped; with false a success is sent as WHAT_ICONS_HAS_DATA and errors as
     * WHAT_ICONS_HAS_NO_DATA.
     */
    public void requestIcons(final boolean bool){
        // The group instance uses id 0 because it serves only to fetch the home's icon list.
        TuyaHomeSdk.newGroupInstance(0L).getIconList(GroupUtils.getHomeId(), new ITuyaResultCallback<ArrayList<GroupIcon>>() {
            @Override
            public void onSuccess(ArrayList<GroupIcon> result) {
                setGroupIcons(result);
            }

            public void setGroupIcons(ArrayList<GroupIcon> result){
                // Replaces the cached list, so later getIconData calls skip the request.
                groupIcons = result;
                if (bool) {
                    resultSuccess(LightGroupCreatePresenter.WHAT_GET_ICONS_SUC, new Object());
                } else {
                    resultSuccess(LightGroupCreatePresenter.WHAT_ICONS_HAS_DATA, new Object());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (!bool) {
                    resultError(LightGroupCreatePresenter.WHAT_ICONS_HAS_NO_DATA, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * False after a build means no room had a qualifying light; the presenter then disables the
     * button.
     */
    public boolean isDefaultCheck() {
        return defaultCheck;
    }
}

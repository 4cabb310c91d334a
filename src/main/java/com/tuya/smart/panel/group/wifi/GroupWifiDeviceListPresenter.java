/*
 * Drives a screen for choosing Wi-Fi devices for a group, either starting from one device to
 * create a new group or from an existing group to edit it. initData asks the model for candidate
 * devices. The result comes back through handleMessage, gets the starting device pre-checked, is
 * enriched with home and room names, and is handed to the view. Taps toggle each bean's checked
 * flag. saveGroup or createGroup then collects the checked ids and calls the model, and success
 * closes the screen and tells the rest of the app. The home id is read once at construction and
 * used by every model call.
 */
package com.tuya.smart.panel.group.wifi;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.GroupDataChangeEventModel;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEventSender;

public class GroupWifiDeviceListPresenter extends BasePresenter {

    private Context context;
    private IGroupWifiDeviceListModel model;
    private IGroupDeviceListView view;
    /**
     * Set only by initData(String); on the group path it stays null, so no device is pre-checked.
     */
    private String devId;
    /**
     * Set only by initData(long); saveGroup sends it as is, so on the device path it would still
     * be 0.
     */
    private long groupId;
    private long homeId;


    public GroupWifiDeviceListPresenter(Context context, IGroupDeviceListView view) {
        this.context = context;
        this.view = view;
        model = new GroupWifiDeviceListModel(context, mHandler);
        // If the family service is not found, homeId keeps its default 0 for every later request.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
    }

    public void initData(String devId) {
        // Every loadStart here is matched by a loadFinish, either on the early return below or
        // when the model's message arrives in handleMessage.
        view.loadStart();
        this.devId = devId;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if (deviceBean == null) {
            view.loadFinish();
            return;
        }
        // The device's product id and group id -1 ask for candidates with no existing group; the
        // starting device is pre-checked in handleQueryResult.
        model.queryWifiGroupDeviceList(homeId, deviceBean.getProductId(), -1);
    }

    public void initData(final long groupId) {
        view.loadStart();
        this.groupId = groupId;
        if (TuyaHomeSdk.getDataInstance().getGroupBean(this.groupId) == null) {
            view.loadFinish();
            return;
        }
        // The product id is left empty on this path; the existing group id selects the candidates
        // instead.
        model.queryWifiGroupDeviceList(homeId, "", this.groupId);
    }

    public void onDeviceClick(GroupDeviceDetailBean groupDeviceDetailBean) {
        // The flag is flipped on the bean the view itself holds, so getSelectedDevIds later sees
        // it without any copy being kept here.
        groupDeviceDetailBean.setChecked(!groupDeviceDetailBean.isChecked());
        view.refreshList();
    }


    public void saveGroup() {
        List<String> devIds = getSelectedDevIds();
        if (hasSelectedDevices(devIds)) {
            view.loadStart();
            // Only used for existing groups, where groupId was filled in by initData(long).
            model.saveDevicesToWifiGroup(homeId, devIds, groupId);
        }
    }

    public void createGroup(String name) {
        List<String> devIds = getSelectedDevIds();
        if (hasSelectedDevices(devIds)) {
            view.loadStart();
            model.createWifiGroup(homeId,name,devIds);
        }
    }

    /**
     * A null or empty selection shows a toast and returns false, so the callers skip both
     * loadStart and the model request.
     */
    private boolean hasSelectedDevices(List<String> selectedDevIdList) {
        if (selectedDevIdList != null && selectedDevIdList.size() >= 1) {
            return true;
        } else {
            ToastUtil.shortToast(context, R.string.group_add_no_devices_selected);
            return false;
        }
    }

    /**
     * Reads the view's current list in display order and keeps only checked entries; unchecked
     * devices are simply omitted, not removed from the group explicitly.
     */
    private List<String> getSelectedDevIds() {
        List<String> selectedDevIdList = new ArrayList<>();
        List<GroupDeviceDetailBean> groupDeviceDetailBeanList = view.getDeviceList();
        for (GroupDeviceDetailBean d : groupDeviceDetailBeanList) {
            if (d.isChecked()) {
                selectedDevIdList.add(d.getDeviceBean().getDevId());
            }
        }
        return selectedDevIdList;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GroupWifiDeviceListModel.WHAT_CREATE_WIFI_DEVICE_GROUP_FAILURE:
            case GroupWifiDeviceListModel.WHAT_QUERY_WIFI_DEVICE_GROUP_FAILURE:
            case GroupWifiDeviceListModel.WHAT_SAVE_WIFI_DEVICE_GROUP_FAILURE:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                view.loadFinish();
                break;

            case GroupWifiDeviceListModel.WHAT_CREATE_WIFI_DEVICE_GROUP_SUCCESS:
                view.loadFinish();
                // The payload is the Long group id delivered by createWifiGroup's success
                // callback.
                onGroupCreated(((Long) ((Result) msg.obj).getObj()).longValue());
                break;

            case GroupWifiDeviceListModel.WHAT_QUERY_WIFI_DEVICE_GROUP_SUCCESS:
                view.loadFinish();
                List<GroupDeviceBean> groupDeviceBeans = (List<GroupDeviceBean>) ((Result) msg.obj).getObj();
                handleQueryResult(groupDeviceBeans);
                break;

            case GroupWifiDeviceListModel.WHAT_SAVE_WIFI_DEVICE_GROUP_SUCCESS:
                view.loadFinish();
                finishAndNotifyChange();
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void finishAndNotifyChange() {
        view.finishActivity();
        // The event is posted after the screen is asked to finish, so listeners on the bus can
        // reload group data.
        TuyaSmartSdk.getEventBus().post(new GroupDataChangeEventModel());
    }

    /**
     * When the list is null the view is never updated and keeps its previous contents. Example:
     * starting from device "a", a result of devices "a" and "b" ends with "a" checked and "b"
     * unchecked.
     */
    private void handleQueryResult(List<GroupDeviceBean> devices) {
        if (null != devices) {
            for (GroupDeviceBean device : devices) {
                if (device != null) {
                    String devId = device.getDeviceBean().getDevId();
                    // devId comes from the SDK bean and this.devId may be null, so equals is
                    // called on the bean's id to avoid a null receiver here.
                    if (devId.equals(this.devId)) {
                        device.setChecked(true);
                    }
                }
            }

            convertToDetailBeans(devices);
        }
    }

    private void convertToDetailBeans(List<GroupDeviceBean> devices) {
        List<GroupDeviceDetailBean> deviceBeans = new ArrayList<>();
        // An empty list, or a missing home bean, still updates the view, but with an empty list.
        if (devices != null && devices.size() > 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (homeBean != null) {
                for (GroupDeviceBean device : devices) {
                    GroupDeviceDetailBean deviceDetailBean = new GroupDeviceDetailBean();
                    deviceDetailBean.setChecked(device.isChecked());
                    deviceDetailBean.setDeviceBean(device.getDeviceBean());
                    deviceDetailBean.setProductId(device.getProductId());
                    deviceDetailBean.setBelongHomeName(homeBean.getName());
                    // Devices without a room keep no room name in their detail bean.
                    RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(device.getDeviceBean().getDevId());
                    if (roomBean != null) {
                        deviceDetailBean.setBelongRoomName(roomBean.getName());
                    }
                    deviceBeans.add(deviceDetailBean);
                }
            }
        }
        view.updateDeviceList(deviceBeans);
    }

    private void onGroupCreated(long groupId) {
        // The screen finishes first. Then the new group id goes to DeviceServiceManager.onGroupAdd
        // and to the two DeviceEventSender calls, in that order.
        view.finishActivity();
        DeviceServiceManager.onGroupAdd(groupId);
        DeviceEventSender.closeBeforeActivity();
        DeviceEventSender.sendJumpToGroupPage(groupId);
    }

}

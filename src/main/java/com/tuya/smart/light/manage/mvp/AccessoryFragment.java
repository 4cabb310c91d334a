/*
 * Shows the home's accessory devices, grouped by room, in a pager page driven by
 * AccessoryPresenter through the IAccessoryView callbacks. On creation it asks the presenter for
 * the default list and registers with the device service for status and device-change events, and
 * onDestroy unregisters the same listeners. Online-status changes update the adapter in place,
 * while device add, remove and rename events make the presenter rebuild the list. Both presenter
 * result callbacks replace the adapter's data, and data-point, share and group events are received
 * but ignored.
 */
package com.tuya.smart.light.manage.mvp;

import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.light.manage.adapter.AccessoryAdapter;
import com.tuya.smart.light.manage.adapter.base.BaseAdapter;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.light.manage.mvp.presenter.AccessoryPresenter;
import com.tuya.smart.light.manage.mvp.view.IAccessoryView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class AccessoryFragment extends PagerFragment implements OnDeviceServiceListener,
        OnDeviceStatusListener,
        OnGroupStatusListener,
        IAccessoryView {

    private AccessoryAdapter adapter;
    private AccessoryPresenter presenter;
    private AbsDeviceService deviceService;


    public static AccessoryFragment newInstance(String title) {
        Bundle args = new Bundle();
        // The title travels in the arguments bundle under "title", which Android restores when it
        // re-creates the fragment.
        args.putString("title", title);
        AccessoryFragment lightFragment = new AccessoryFragment();
        lightFragment.setArguments(args);
        return lightFragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter is kept in a field so the status and presenter callbacks can update it.
        adapter = new AccessoryAdapter(getActivity());
        return adapter;
    }

    @Override
    protected void loadData() {
        // Does nothing until onCreate has created the presenter.
        if (null != presenter) {
            presenter.refreshDataList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AccessoryPresenter(getContext(), this);
        // Requests the initial list at once; the result arrives through requestDefaultListSuccess.
        presenter.getDefaultDataList();
        // The service reference is kept so onDestroy can unregister exactly the listeners
        // registered here.
        deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        // Registers this fragment as both the device-status and the group-status listener.
        deviceService.registerClientStatusListener(this, this);
        deviceService.registerDeviceServiceListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceService.unregisterClientStatusListener(this, this);
        deviceService.unregisterDeviceServiceListener(this);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Status events that arrive before the adapter exists are dropped.
        if (null == adapter) {
            return;
        }
        adapter.changeDeviceStatusById(devId, online);
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onShareDeviceChanged(List<DeviceBean> shareDeviceBeans) {

    }

    @Override
    public void onShareGroupChanged(List<GroupBean> shareGroupBeans) {

    }

    @Override
    public void onShareFamilyRemoved() {

    }

    @Override
    public void onDeviceRemoved(String devId) {
        // Removals, additions and renames rebuild the whole list through the presenter instead of
        // changing a single row.
        presenter.refreshDataList();
    }

    @Override
    public void onDeviceAdd(String devId) {
        presenter.refreshDataList();
    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        presenter.refreshDataList();
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onGroupDissolved(long groupId) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupAdd(long groupId) {

    }

    @Override
    public void onGroupNameChanged(long groupId, String name) {

    }

    @Override
    public void error(String errorMessage) {
        // Presenter failures are shown as a short toast.
        ToastUtil.shortToast(getContext(), errorMessage);
    }

    @Override
    public void requestDefaultListSuccess(List<ListItemWrapper<DeviceBean>> listItemWrapperList) {
        adapter.setData(listItemWrapperList);
    }


    @Override
    public void refrushDataSuccess(List<ListItemWrapper<DeviceBean>> listItemWrapperList) {
        adapter.setData(listItemWrapperList);
    }
}

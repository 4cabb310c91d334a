/*
 * Shows BLE devices found by a scan in a popup and lets a DiscoverBleDevicePresenter drive it.
 * newInstance puts the scanned devices, as strings, into the arguments. onCreate builds the
 * presenter, which reads those strings and subscribes to scan events, and onCreateView asks it to
 * wire the buttons and fill the list. The presenter then calls back through the PopupView methods
 * to set the title, add rows, close the activity or open the device list page, and onDestroy
 * unsubscribes it.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.presenter.DiscoverBleDevicePresenter;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class DiscoverBleDeviceFragment extends DiscoverDeviceFragment implements IPopupConfigContract.PopupView {

    /**
     * Holds the same object whether it was set by setPresenter during the presenter's constructor
     * or by the assignment in onCreate.
     */
    private IPopupConfigContract.Presenter presenter;

    public static DiscoverBleDeviceFragment newInstance(ArrayList<String> deviceList) {
        Bundle bundle = new Bundle();
        // Each string is expected to be a JSON-serialized DiscoverDataBean, and the presenter
        // parses them with fastjson under this same key.
        bundle.putStringArrayList("ble_scan_device_list", deviceList);
        DiscoverBleDeviceFragment fragment = new DiscoverBleDeviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        presenter = new DiscoverBleDevicePresenter(getActivity(), this, this);
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is built, and if no devices were passed in, this closes the
        // activity at once.
        presenter.onRegister();
        return view;
    }

    @Override
    public void onActivityFinish() {
        this.finishActivity();
    }

    @Override
    public void onJumpToConfigPage(List<DiscoverDataBean> dataList) {
        // Each bean is written back as a JSON string, the same form newInstance takes, so the list
        // fits a string array extra.
        ArrayList<String> list = new ArrayList<>(dataList.size());
        for (DiscoverDataBean data : dataList) {
            list.add(JSON.toJSONString(data));
        }
        Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
        intent.putStringArrayListExtra("ble_scan_device_list", list);
        intent.putExtra("ble_scan_device_has_input_wifi", false);

        ActivityNavigator.startActivity(getActivity(), intent, ActivityNavigator.ANIM_SLIDE_BOTTOM, true);
    }

    @Override
    public void onUpdateTitle(String title) {
        setPopupTitle(title);
    }

    @Override
    public void onLeftListener(View.OnClickListener listener) {
        setLeftBtnOnClickListener(listener);
    }

    @Override
    public void onRightListener(View.OnClickListener listener) {
        setRightBtnOnOnclickListener(listener);
    }

    @Override
    public void onAddItem(List<Item> itemList) {
        addItemList(itemList);
    }

    @Override
    public void setPresenter(IPopupConfigContract.Presenter presenter) {
        this.presenter = presenter;
    }
}

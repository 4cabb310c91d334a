/*
 * Keeps the list of discovered BLE devices behind the popup and feeds it to the view. The
 * constructor parses the JSON strings from the fragment arguments, and start and destroy subscribe
 * to and unsubscribe from the SDK event bus. onRegister wires the buttons and shows the initial
 * list. Later scan events add only devices with a new id, each shown as one extra row while the
 * title tracks the total.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.event.DeviceScanEvent;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverDeviceFragment;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class DiscoverBleDevicePresenter implements DeviceScanEvent, IPopupConfigContract.Presenter {

    private IPopupConfigContract.PopupView view;

    private Context context;

    /**
     * Only grows, and the right button hands this same list to the view for the config page.
     */
    private List<DiscoverDataBean> deviceList = new ArrayList<>();

    public DiscoverBleDevicePresenter(Context context, IPopupConfigContract.PopupView view, Fragment fragment) {
        this.context = context;
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            List<String> dataList = bundle.getStringArrayList("ble_scan_device_list");
            if (dataList != null && dataList.size() > 0) {
                for (String data : dataList) {
                    deviceList.add(JSON.parseObject(data, DiscoverDataBean.class));
                }
            }
        }
        view.setPresenter(this);
        this.view = view;
    }

    @Override
    public void onRegister() {
        view.onLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                view.onActivityFinish();
            }
        });
        view.onRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                view.onJumpToConfigPage(deviceList);
            }
        });
        // With nothing scanned there is nothing to show, so the popup closes instead of showing an
        // empty list.
        if (deviceList.size() > 0) {
            showDevices(deviceList);
        } else {
            view.onActivityFinish();
        }
    }

    @Override
    public void start() {
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(DiscoverDataBean data) {
        // ignore devices that are already listed
        for (DiscoverDataBean deviceBean : deviceList) {
            if (TextUtils.equals(deviceBean.getId(), data.getId())) {
                return;
            }
        }
        deviceList.add(data);
        // Only the new device is passed to showDevices, so one row is added for it, while the
        // title still counts all of deviceList.
        List<DiscoverDataBean> dataList = new ArrayList<>();
        dataList.add(data);
        showDevices(dataList);
    }

    private void showDevices(List<DiscoverDataBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // The count is the size of the whole list, not of dataList: with two devices from the
        // arguments and one new event, the title is formatted with 3 while one item is added.
        view.onUpdateTitle(context.getResources().getString(R.string.ty_activator_dialog_add_dev, deviceList.size()));
        List<DiscoverDeviceFragment.Item> itemList = new ArrayList<>(dataList.size());
        for (DiscoverDataBean data : dataList) {
            DiscoverDeviceFragment.Item item = new DiscoverDeviceFragment.Item();
            item.deviceName = data.getDeviceName();
            item.iconUrl = data.getDeviceIcon();
            itemList.add(item);
        }
        view.onAddItem(itemList);
    }
}

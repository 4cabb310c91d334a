/*
 * Feeds the popup page. The constructor rebuilds the device list from the JSON strings in the
 * fragment arguments. onRegister wires the two buttons and either shows the list or closes the
 * page when it is empty, while start and destroy subscribe to and leave the event bus. Devices
 * posted while the page is open are appended unless their id is already listed.
 */
package com.tuya.smart.popup.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.popup.PopupScanManager;
import com.tuya.smart.popup.R;
import com.tuya.smart.popup.bean.NewScanDeviceBean;
import com.tuya.smart.popup.event.DeviceScanEvent;
import com.tuya.smart.popup.ui.ConfigPopupFragment;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class BlePopupConfigPresenter implements DeviceScanEvent, IPopupConfigContract.Presenter {
    private Context context;

    private List<NewScanDeviceBean> scannedDevices = new ArrayList<>();

    private IPopupConfigContract.PopupView view;

    public BlePopupConfigPresenter(Context context, IPopupConfigContract.PopupView view, Fragment fragment) {
        this.context = context;
        // Missing arguments or an empty key_device_json leave the list empty, and onRegister then
        // closes the page.
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            List<String> jsonList = bundle.getStringArrayList("key_device_json");
            if (jsonList != null && jsonList.size() > 0) {
                for (String json : jsonList) {
                    scannedDevices.add(JSON.parseObject(json, NewScanDeviceBean.class));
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
                // Hands over the whole list, including devices added through events.
                view.onJumpToConfigPage(scannedDevices);
            }
        });
        if (scannedDevices.size() > 0) {
            showDevices(scannedDevices);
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
        // Stopping the scan also resets hasPopup, so a later startPopupScan can open a popup
        // again.
        PopupScanManager.INSTANCE.stopPopupScan();
    }

    @Override
    public void onEvent(NewScanDeviceBean event) {
        // Duplicates are matched by id only. A posted device whose id already came in through the
        // arguments is dropped without touching the view.
        for (NewScanDeviceBean deviceBean : scannedDevices) {
            if (TextUtils.equals(deviceBean.getId(), event.getId())) {
                return;
            }
        }
        scannedDevices.add(event);
        List<NewScanDeviceBean> list = new ArrayList<>();
        list.add(event);
        showDevices(list);
    }

    private void showDevices(List<NewScanDeviceBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The title counts the whole list while only the new items are added. After 2 devices from
        // the arguments, one new event makes the title show 3 and adds a single item.
        view.onUpdateTitle(context.getResources().getString(R.string.ty_activator_dialog_add_dev, scannedDevices.size()));
        List<ConfigPopupFragment.Item> items = new ArrayList<>(list.size());
        for (NewScanDeviceBean scanDeviceBean : list) {
            ConfigPopupFragment.Item item = new ConfigPopupFragment.Item();
            item.deviceName = scanDeviceBean.getDeviceName();
            item.iconUrl = scanDeviceBean.getDeviceIcon();
            items.add(item);
        }
        view.onAddItem(items);
    }

}

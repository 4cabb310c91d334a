/*
 * Room pager adapter for panel devices. It creates one device-list adapter per room page; each
 * shares the two template names and gets the click listener set at that moment. Every list adapter
 * created is kept so onDestroy can release each one. filter never returns an empty list: when no
 * device matches, it returns a placeholder bean with id "-1".
 */
package com.tuya.smart.panel.base.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.RoomPagerAdapter;

public class PanelRoomAdapter extends RoomPagerAdapter<PanelDeviceBean> {

    private PanelDeviceListAdapter deviceListAdapter;
    private PanelDeviceListAdapter.OnItemClickListener itemClickListener;
    private List<PanelDeviceListAdapter> deviceListAdapters = new ArrayList<>();
    private List<String> templateNames = new ArrayList<>();

    public PanelRoomAdapter(Activity activity) {
        super(activity);
        // Both template names are handed to each list adapter created in generateListAdapter.
        templateNames.add("panel_device_list.mist");
        templateNames.add("panel_device_empty.mist");
    }

    @Override
    public void onDestroy() {
        if(deviceListAdapters != null && deviceListAdapters.size() > 0){
            for(PanelDeviceListAdapter listAdapter : deviceListAdapters){
                listAdapter.onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<PanelDeviceListAdapter.ItemHolder> generateListAdapter(int position, long roomId) {
        // The deviceListAdapter field keeps only the most recently created adapter. The
        // deviceListAdapters list keeps them all for cleanup.
        deviceListAdapter = new PanelDeviceListAdapter(context, templateNames, roomId);
        // The listener is applied only at creation time, so it must be set before the pages are
        // generated. Setting it later does not reach existing adapters.
        if (itemClickListener != null) {
            deviceListAdapter.setOnItemClickListener(itemClickListener);
        }
        deviceListAdapters.add(deviceListAdapter);
        return deviceListAdapter;
    }


    public void setOnItemClickListener(PanelDeviceListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public List<PanelDeviceBean> filter(List<PanelDeviceBean> beanList, long roomId) {
        // A roomId of -1 means no filtering. The same list object comes back, and when it is empty
        // the placeholder is added to the caller's own list.
        if (roomId == -1) {
            if(beanList.isEmpty()){
                PanelDeviceBean bean = new PanelDeviceBean();
                bean.setDevId("-1");
                beanList.add(bean);
            }
            return beanList;
        }

        List<PanelDeviceBean> result = new ArrayList<>();
        for (PanelDeviceBean bean : beanList) {
            List<Long> beanRoomList = bean.getRoomBelongList();
            // A device can belong to several rooms and is included when any of them matches. For
            // example, rooms [3, 5] with roomId 5 keeps the device.
            if (beanRoomList.contains(roomId)) {
                result.add(bean);
            }
        }

        if(result.isEmpty()){
            PanelDeviceBean bean = new PanelDeviceBean();
            bean.setDevId("-1");
            result.add(bean);
        }
        return result;
    }
}

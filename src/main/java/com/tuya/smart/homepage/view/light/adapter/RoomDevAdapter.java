/*
 * Each room page gets its own list adapter from generateListAdapter and its items from filter. The
 * presenter set here goes to adapters already created and, through the saved field, to those
 * created later.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room pages of the lighting home: each room's grid shows the tiles that belong to the room.
 */
public class RoomDevAdapter extends BaseRoomDevAdapter<HomeItemUIBean> {
    private HomePagePresenter presenter;

    public RoomDevAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int style, long roomId) {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // With no family service registered, the adapter receives home id 0.
        DeviceListMultiStyleAdapter adapter = new DeviceListMultiStyleAdapter(context, familyService == null ? 0 : familyService.getCurrentHomeId());
        if (presenter != null) {
            adapter.setPresenter(presenter);
        }
        return adapter;
    }

    @Override
    public List<HomeItemUIBean> filter(List<HomeItemUIBean> list, long roomId) {
        List<HomeItemUIBean> result = new ArrayList<>();
        for (HomeItemUIBean item : list) {
            // Room membership decides the page, not the single roomBelong name: a tile in rooms 3
            // and 7 appears on both pages and is dropped from the page of room 5. Input order is
            // kept.
            if (item.getRoomBelongList().contains(roomId)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void setPresenter(HomePagePresenter presenter) {
        this.presenter = presenter;
        // Each adapter in the base's collection is cast to BaseDevListAdapter.
        for (int i = 0; i < adapters.size(); i++) {
            ((BaseDevListAdapter) adapters.valueAt(i)).setPresenter(presenter);
        }
    }
}

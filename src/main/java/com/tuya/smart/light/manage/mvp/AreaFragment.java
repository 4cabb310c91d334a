/*
 * Lists the rooms of the current home as a page of PagerFragment. getAreaList fetches the home
 * detail through TuyaHomeSdk and turns each room into a ListItemWrapper titled with its name. Each
 * wrapper carries an AreaItemBean holding the room id and device count, and the list is handed to
 * the AreaAdapter. The list is loaded once the activity is created, when PagerFragment has
 * attached the adapter, and again on each refresh.
 */
package com.tuya.smart.light.manage.mvp;

import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.light.manage.adapter.AreaAdapter;
import com.tuya.smart.light.manage.adapter.base.BaseAdapter;
import com.tuya.smart.light.manage.bean.AreaItemBean;
import com.tuya.smart.light.manage.bean.ListItemWrapper;

import java.util.ArrayList;
import java.util.List;

public class AreaFragment extends PagerFragment {
    private AreaAdapter adapter;
    private AbsFamilyService familyService;

    /**
     * The title goes into the arguments, where PagerFragment.getTitle reads it.
     */
    public static AreaFragment newInstance(String fragmentTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("title", fragmentTitle);

        AreaFragment fragment = new AreaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new AreaAdapter(getActivity());
        return adapter;
    }

    @Override
    protected void loadData() {
        getAreaList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // super runs first so that createAdapter has already set the adapter field before the
        // rooms are requested.
        getAreaList();
    }


    public void getAreaList() {
        if (familyService == null) {
            familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        }

        // Nothing is requested unless the current home id is positive.
        long familyId = familyService.getCurrentHomeId();
        if (familyId > 0) {
            TuyaHomeSdk.newHomeInstance(familyId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {

                    List<ListItemWrapper> roomList = new ArrayList<>();
                    // A home with no rooms gets a single wrapper with an empty title.
                    if (bean.getRooms().isEmpty()) {
                        if (roomList.isEmpty()) {
                            roomList.add(new ListItemWrapper(""));
                        }
                    } else {
                        for (RoomBean roomBean : bean.getRooms()) {
                            ListItemWrapper<Object> roomListItemWrapper = new ListItemWrapper<>(roomBean.getName());
                            // A null device list counts as 0 devices. For example, a room with 3
                            // devices yields AreaItemBean(roomId, 3).
                            int deviceNum = 0;
                            if (roomBean.getDeviceList() != null) {
                                deviceNum = roomBean.getDeviceList().size();
                            }
                            AreaItemBean areaItemBean = new AreaItemBean(roomBean.getRoomId(), deviceNum);

                            roomListItemWrapper.setData(areaItemBean);
                            roomList.add(roomListItemWrapper);
                        }
                    }



                    if (adapter == null) {
                        createAdapter();
                    }

                    // The adapter gets the current home id before the new rows.
                    adapter.setCurrentHomeId(familyService.getCurrentHomeId());
                    adapter.setData((List) roomList);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }
}

/*
 * Loads the candidate devices for a multi-control group and the room pages to sort them into, then
 * posts the result to the caller's handler. getDevList asks LinkBusiness for the home's linkable
 * devices. On success it builds the room list from the SDK's local home cache and turns each
 * remaining device into a PanelDeviceBean. The selected ids are read when the answer arrives, so
 * setSeletedDevId has to be called before then.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.bean.PanelLinkageDeviceBean;
import com.tuya.smart.panel.base.business.LinkBusiness;
import com.tuya.smart.panel.base.utils.CmdUtils;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home's devices that can join a multi-control group, less the device itself and those already chosen, with
 * the home's rooms (an "all" page, id -1, first). Codes: 1001 the map {rooms, devices}, 1002 failed.
 */
public class PanelDevicesChooseModel extends BaseModel {
    private final LinkBusiness linkBusiness = new LinkBusiness();
    private final String devId;
    /**
     * Device ids to leave out; it starts empty, and setSeletedDevId keeps the caller's list
     * itself.
     */
    private List<String> selectedDevIds = new ArrayList<>();

    public PanelDevicesChooseModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.devId = devId;
    }

    public void setSeletedDevId(List<String> devIds) {
        // Null becomes an empty list, so the contains check in getDevList never meets null.
        selectedDevIds = devIds == null ? new ArrayList<String>() : devIds;
    }

    public void getDevList() {
        // Read once, so the cloud call and the room lookup use the same home.
        final long homeId = CmdUtils.getHomeId();
        linkBusiness.getSwitchMultidevList(homeId, new Business.ResultListener<ArrayList<PanelLinkageDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PanelLinkageDeviceBean> beans, String apiName) {
                // Failure posts code 1002 with the cloud error code and message; the beans
                // argument is ignored.
                resultError(1002, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PanelLinkageDeviceBean> beans, String apiName) {
                List<RoomUIBean> rooms = new ArrayList<>();
                // The all-devices page, id -1, always comes first, ahead of the home's own rooms.
                rooms.add(room(-1, mContext.getString(com.tuya.smart.panel.R.string.panel_all_devices)));
                for (RoomBean r : TuyaHomeSdk.getDataInstance().getHomeRoomList(homeId)) {
                    rooms.add(room(r.getRoomId(), r.getName()));
                }
                List<PanelDeviceBean> devices = new ArrayList<>();
                for (PanelLinkageDeviceBean b : beans) {
                    // Skips the device that owns the group and any device already chosen: with
                    // devId "a" and selected ["b"], cloud entries a, b and c leave only c.
                    if (b.getDevId().equals(devId) || selectedDevIds.contains(b.getDevId())) {
                        continue;
                    }
                    PanelDeviceBean d = new PanelDeviceBean();
                    d.setDevId(b.getDevId());
                    d.setName(b.getName());
                    d.setIconUrl(b.getIconUrl());
                    d.setTime(b.getActiveTime());
                    // The room comes from the local cache; a device with no room gets an empty
                    // roomBelongList.
                    RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(b.getDevId());
                    if (room != null) {
                        d.getRoomBelongList().add(room.getRoomId());
                    }
                    devices.add(d);
                }
                // Both lists go out in one map under code 1001, under the keys rooms and devices.
                Map<String, Object> map = new HashMap<>();
                map.put("rooms", rooms);
                map.put("devices", devices);
                resultSuccess(1001, map);
            }
        });
    }

    private static RoomUIBean room(long id, String name) {
        RoomUIBean bean = new RoomUIBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    @Override
    public void onDestroy() {
        // Cancels pending LinkBusiness requests, so no result is posted after teardown.
        linkBusiness.cancelAll();
    }
}

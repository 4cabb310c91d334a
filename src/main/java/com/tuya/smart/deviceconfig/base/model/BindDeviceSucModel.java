/*
 * Model that answers two queries through the handler given to BaseModel: the room list, and
 * whether any of the given devices has category "dj". Room lists come from the list cached in
 * ConfigConstant when it is non-empty, and otherwise from the home SDK data for ConfigConstant's
 * home id. The area query goes through ConfigBusiness, and onDestroy releases that business
 * object.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.DeviceAreaBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceSucModel extends BaseModel implements IBindDeviceSucModel {

    /**
     * 获取房间列表 Return Data
     * 5 Object:List
     */
    public static final int WHAT_GET_ROOM_LIST_SUC = 5;
    public static final int WHAT_GET_ROOM_LIST_FAIL = 6;
    /**
     * Success for getAreaByDevIds carries a Boolean payload rather than the area list.
     */
    public static final int WHAT_GET_DEV_ROOM_SUCCESS = 64;
    public static final int WHAT_GET_DEV_ROOM_FAIL = 65;

    private ConfigBusiness configBusiness = new ConfigBusiness();

    public BindDeviceSucModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        configBusiness.onDestroy();
    }

    @Override
    public void getRoomList() {
        // The cached list is preferred; a null or empty one falls back to the SDK lookup.
        List<RoomBean> roomBeanList = ConfigConstant.getRoomList();
        if (roomBeanList != null && roomBeanList.size() > 0) {
            resultSuccess(WHAT_GET_ROOM_LIST_SUC, roomBeanList);
        } else {
            try {
                // Any exception here is swallowed, and then the caller receives no message at all.
                List<RoomBean> list = TuyaHomeSdk.getDataInstance().getHomeRoomList(ConfigConstant.getHomeId());
                resultSuccess(WHAT_GET_ROOM_LIST_SUC, list);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void getAreaByDevIds(List<String> devIds) {
        configBusiness.getAreaByDevId(devIds, new Business.ResultListener<ArrayList<DeviceAreaBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceAreaBean> arrayList, String s) {
                // Failure sends a null code together with the response string s.
                resultError(WHAT_GET_DEV_ROOM_FAIL, null, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceAreaBean> data, String s) {
                // An empty or null answer reports true. Otherwise the result is true only if some
                // entry's category equals "dj": categories ["cz","dj"] give true, while ["cz"]
                // gives false.
                boolean doorSensor = false;
                if (data == null || data.isEmpty()) {
                    resultSuccess(WHAT_GET_DEV_ROOM_SUCCESS, true);
                } else {
                    for (DeviceAreaBean deviceAreaBean : data) {
                        if (deviceAreaBean.getCategory().equals("dj")) {
                            doorSensor = true;
                            break;
                        }
                    }
                    resultSuccess(WHAT_GET_DEV_ROOM_SUCCESS, doorSensor);
                }
            }
        });
    }
}

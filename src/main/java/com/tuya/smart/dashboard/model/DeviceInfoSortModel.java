/*
 * Sends a new dashboard order to the server and reports the outcome through the handler the
 * presenter supplies. The ids are taken from the beans in list order. On success the same bean
 * list is serialized to JSON and sent back as the message payload, so the caller can rebuild and
 * broadcast it.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoSortModel extends BaseModel implements IDeviceInfoSortModel {
    private DashBoardBusiness dashBoardBusiness;

    /**
     * These two codes are not sent by this class; the sort result goes out as 1500 or 1501.
     */
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 1;
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 2;

    public DeviceInfoSortModel(Context context, SafeHandler handler) {
        super(context, handler);
        dashBoardBusiness = new DashBoardBusiness();
    }

    @Override
    public void sortDeviceInfo(final ArrayList<DashBoardBean> details) {
        List<Long> ids = new ArrayList<>();
        for (DashBoardBean detail : details) {
            ids.add(detail.getId());
        }

        // The ids pass through a JSON string to become a fastjson JSONArray, so ids 7 and 3 become
        // [7,3], and an empty list yields an empty array.
        JSONArray array = JSONArray.parseArray(JSON.toJSONString(ids));
        dashBoardBusiness.sortDeviceInfo(array, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse response, Object data, String text) {
                // 1501: sort failed, handled by DeviceInfoSortPresenter
                resultError(1501, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Object data, String text) {
                // 1500: sort succeeded, handled by DeviceInfoSortPresenter
                resultSuccess(1500, JSON.toJSONString(details));
            }
        });
    }

    @Override
    public void onDestroy() {
        dashBoardBusiness.onDestroy();
    }

}

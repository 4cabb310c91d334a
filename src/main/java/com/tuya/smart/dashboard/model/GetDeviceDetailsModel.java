/*
 * Loads dashboard items and unit options for the presenters, turning each Business callback into a
 * handler message whose what code is one of the constants below. A successful list load forwards
 * the raw result and also stores it under the "dashboardcache" key.
 * DashBoardPresenter.getCacheData reads that key back to show the last stored list.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

import java.util.ArrayList;

import unnamed.CacheStore;

public class GetDeviceDetailsModel extends BaseModel implements IGetDeviceDetailsModel {
    private DashBoardBusiness dashBoardBusiness;

    /**
     * Presenters share one handler among several models, so these codes must stay distinct from
     * the weather codes 1 and 2 and the sort codes 1500 and 1501.
     */
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 101;
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 201;
    public static final int WHAT_GET_UNIT_LIST_SUC = 301;
    public static final int WHAT_GET_UNIT_LIST_FAIL = 302;

    public GetDeviceDetailsModel(Context context, SafeHandler handler) {
        super(context, handler);
        dashBoardBusiness = new DashBoardBusiness();
    }

    @Override
    public void getDeviceDetails(long gid, int limit, JSONObject encode) {
        dashBoardBusiness.getDeviceDetails(gid, limit, encode, new Business.ResultListener<ArrayList<DashBoardBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DashBoardBean> list, String text) {
                resultError(WHAT_GET_DEVICE_DETAILS_LIST_FAIL, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DashBoardBean> list, String text) {
                // The payload is response.getResult() as received, not the parsed list; the
                // handlers call toString on it and parse it with fastjson again.
                resultSuccess(WHAT_GET_DEVICE_DETAILS_LIST_SUC, response.getResult());
                CacheStore.putString("dashboardcache", response.getResult());
            }
        });
    }

    @Override
    public void getUnit(String fieldName) {
        dashBoardBusiness.getUnitList(fieldName, new Business.ResultListener<UnitBean>() {
            @Override
            public void onFailure(BusinessResponse response, UnitBean bean, String text) {
                resultError(WHAT_GET_UNIT_LIST_FAIL, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, UnitBean bean, String text) {
                // Unlike the list, the unit result is forwarded as the parsed UnitBean.
                resultSuccess(WHAT_GET_UNIT_LIST_SUC, bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        dashBoardBusiness.onDestroy();
    }
}

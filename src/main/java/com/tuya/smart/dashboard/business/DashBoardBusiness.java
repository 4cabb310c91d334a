/*
 * Issues the dashboard's network requests. Each method packs its arguments into ApiParams for a
 * named API and version, then passes them to the inherited async helpers. Those helpers parse the
 * response into the given bean type and report it to the caller's ResultListener. The models in
 * this package wrap these calls and turn the callbacks into handler messages.
 */
package com.tuya.smart.dashboard.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

public class DashBoardBusiness extends Business {
    public static final String API_GET_DEVICE_INFO = "tuya.m.location.dashboard.list";
    public static final String API_DASHBOARD_SORT = "tuya.m.location.dashboard.sort";

    public void getDeviceDetails(long gid, int limit, JSONObject options, ResultListener<ArrayList<DashBoardBean>> result) {
        ApiParams params = new ApiParams(API_GET_DEVICE_INFO, "3.0");
        params.putPostData("gid", gid);
        params.putPostData("limit", limit);
        params.putPostData("options", options);
        // The list form parses the response as an array of DashBoardBean, unlike the single-object
        // requests below.
        asyncArrayList(params, DashBoardBean.class, result);
    }

    public void sortDeviceInfo(JSONArray ids, ResultListener result) {
        ApiParams params = new ApiParams(API_DASHBOARD_SORT, "1.0");
        params.putPostData("ids", ids);
        asyncRequest(params, String.class, result);
    }

    public void getWeatherData2(double lon,double lat,ResultListener<WeatherBean> listener){
        ApiParams apiParams = new ApiParams("tuya.p.weather.city.aggregate","2.0");
        apiParams.setSessionRequire(true);
        // Coordinates are posted as strings through concatenation, so 120.5 becomes "120.5".
        apiParams.putPostData("lon",lon+"");
        apiParams.putPostData("lat",lat+"");
        asyncRequest(apiParams,WeatherBean.class,listener);

    }

    @Override
    public void onDestroy() {
        L.i("DashBoardBusiness", "onDestroy");
        super.onDestroy();
    }

    public void getUnitList(String fieldName, ResultListener<UnitBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.location.dashboard.unit.list.get", "1.0");
        // Only the weather and unit requests mark the call as needing a session; the list and sort
        // requests leave the default.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("fieldName",fieldName);
        asyncRequest(apiParams, UnitBean.class, listener);
    }
}

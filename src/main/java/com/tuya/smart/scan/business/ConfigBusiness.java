/*
 * Wraps the two server calls of the scan flow: parsing a scanned code and looking up device
 * categories. Each builds ApiParams with an API name and version, adds POST data and passes the
 * listener to a Business async helper, so results arrive through the listener, where ScanModel
 * turns them into handler messages.
 */
package com.tuya.smart.scan.business;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigBusiness extends Business {
    public void parseScanResult(final String strCode, ResultListener<ScanBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.qrcode.parse","3.0");
        apiParams.putPostData("code", strCode);

        asyncRequest(apiParams, ScanBean.class, listener);
    }

    public void getAreaByDevId(String devIds, ResultListener<ArrayList<DeviceAreaBean>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.light.device.category.get","1.0");
        List<String> list = new ArrayList<>();
        list.add(devIds);
        // The single id is wrapped in a one-element JSON array, e.g. abc is sent as ["abc"].
        String devIdsString = JSONArray.toJSONString(list);
        apiParams.putPostData("devIds", devIdsString);

        // asyncArrayList parses the response as a list of DeviceAreaBean rather than as one
        // object.
        asyncArrayList(apiParams, DeviceAreaBean.class, listener);
    }
}

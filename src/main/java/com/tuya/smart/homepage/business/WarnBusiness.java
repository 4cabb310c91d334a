/*
 * Cloud calls for the latest product warnings, both scoped to a home through setGid.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.WarnBean;

import java.util.ArrayList;

public class WarnBusiness extends Business {

    /**
     * Marks a warning as read by posting devId, latestProdWarnId (from prodId) and uid (from id);
     * the server's answer is parsed as a Boolean.
     */
    public void warnRead(long gId, String devId, long prodId, String id, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.latest.product.warn.read", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("latestProdWarnId", prodId);
        apiParams.putPostData("uid", id);
        apiParams.setGid(gId);

        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Fetches the home's warnings as an array parsed into WarnBean items.
     */
    public void warnList(long gId, final ResultListener<ArrayList<WarnBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.latest.product.warn.info", "1.0");
        apiParams.setGid(gId);

        asyncArrayList(apiParams, WarnBean.class, listener);
    }
}

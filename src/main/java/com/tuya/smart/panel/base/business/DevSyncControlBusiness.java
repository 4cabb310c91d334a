/*
 * Wraps two session-bound cloud requests that take the home id as an explicit gid argument. One
 * fetches a device's control listing parsed into a DeviceSyncControlBean, the other posts a device
 * id string with two numeric ids and reports a Boolean. Both return at once, and the result
 * arrives later through the supplied listener.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

public class DevSyncControlBusiness extends Business {
    public void getDeviceList(long gid, String devId, ResultListener<DeviceSyncControlBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.list", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequest(apiParams, DeviceSyncControlBean.class, listener);
    }

    /**
     * devIds is posted as the single string passed in; nothing here joins, splits or checks the
     * ids.
     */
    public void updateDeviceSynceControl(long gid,String devIds,long fromMcId, long toMcId, ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.linkage.mc.group.change", "1.0");
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("fromMcId", fromMcId);
        apiParams.putPostData("toMcId", toMcId);
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}

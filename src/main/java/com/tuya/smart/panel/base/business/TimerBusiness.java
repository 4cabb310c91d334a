/*
 * Tells the cloud which time zone a device uses, reading the zone id from TyCommonUtil when the
 * method is called.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;

public class TimerBusiness extends Business {
    private static String TimerZongUpdate = "tuya.m.device.timezone.update";
    public void updateDevTimeZone(String devId){
        ApiParams apiParams = new ApiParams(TimerZongUpdate,"1.0");
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("timezoneId", TyCommonUtil.getTimeZoneId());
        // No listener is given, so the caller never learns whether the update succeeded.
        asyncRequest(apiParams);
    }
}

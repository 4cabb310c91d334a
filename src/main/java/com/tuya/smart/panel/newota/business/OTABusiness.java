/*
 * Issues two asynchronous cloud API requests for firmware upgrades. One queries upgrade progress
 * for a device and upgrade type; the other queries signal-strength support for a device. Each
 * response is parsed into its bean class and handed to the caller's listener.
 */
package com.tuya.smart.panel.newota.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;

public class OTABusiness extends Business {

    public void queryOtaProgress(String devId, int upgradeType, ResultListener<OTAProgressBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.upgrade.process.info", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("type", upgradeType);
        asyncRequest(apiParams, OTAProgressBean.class, resultListener);
    }

    public void queryRssiSupport(String deviceId, ResultListener<RssiSupportBean> resultListener){
        ApiParams apiParams = new ApiParams("tuya.m.device.upgrade.rssi.info.query", "1.0");
        apiParams.putPostData("devId", deviceId);
        // Only this request sets the session requirement explicitly; the progress request leaves
        // the Business default.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, RssiSupportBean.class, resultListener);
    }

}

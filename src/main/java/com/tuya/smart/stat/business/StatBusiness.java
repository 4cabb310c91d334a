/*
 * Uploads a real-time log string to the m.hades.app.real.time.log API (version 1.0) with encrypted
 * parameters.
 */
package com.tuya.smart.stat.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.EncryptApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

public class StatBusiness extends Business {

    public static final String API_REPORT_LOG = "m.hades.app.real.time.log";

    public BusinessResult<Boolean> reportLog(String data) {
        ApiParams apiParams = new EncryptApiParams(API_REPORT_LOG, "1.0");
        apiParams.putPostData("data", data);
        // Blocks the calling thread until the server replies, so call it off the main thread.
        return syncRequest(apiParams, Boolean.class);
    }
}

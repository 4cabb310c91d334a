/*
 * Posts a log text as the data field to the API named by apiName, version 1.0, as an asynchronous
 * request that needs no session, and the listener gets a Boolean result.
 */
package com.tuya.smart.crashcaught.report;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class TestBusiness extends Business {

    private static String apiName = "atop.online.debug.log";

    public void updateLogWithoutLimit(String logContent, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        apiParams.putPostData("data", logContent);
        apiParams.setSessionRequire(false);

        asyncRequest(apiParams, Boolean.class, listener);
    }

}

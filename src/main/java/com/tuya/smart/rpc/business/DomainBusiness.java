/*
 * Queries the app domain list for a bizCode through a session-bound API call; the response is
 * parsed as a list of AppDomainBean and handed to the listener asynchronously.
 */
package com.tuya.smart.rpc.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rpc.bean.AppDomainBean;

import java.util.ArrayList;

public class DomainBusiness extends Business {

    public void getAppDomain(String bizCode, ResultListener<ArrayList<AppDomainBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.ia.app.domain.query", "1.0");
        apiParams.putPostData("bizCode", bizCode);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, AppDomainBean.class, resultListener);

    }

}

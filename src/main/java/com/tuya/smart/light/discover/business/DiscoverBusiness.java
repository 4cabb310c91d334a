/*
 * Requests the Discover list from the cloud API "tuya.m.light.more.lead.list" version 1.0
 * asynchronously. The reply is parsed into Discover objects and handed to the given listener.
 */
package com.tuya.smart.light.discover.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.light.discover.interactor.bean.Discover;

import java.util.ArrayList;

public class DiscoverBusiness extends Business{

    public void getDiscoverList(ResultListener<ArrayList<Discover>> resultListener) {
        ApiParams params = new ApiParams("tuya.m.light.more.lead.list", "1.0");
        asyncArrayList(params, Discover.class, resultListener);
    }
}

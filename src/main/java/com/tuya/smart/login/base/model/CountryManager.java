/*
 * Fetches the country list from the cloud through LoginBusiness, gives the caller the converted
 * list, and then writes the raw list as JSON to a cache file on a pool thread. The callback may be
 * null; a successful fetch is still cached in that case. A failed fetch is only reported and is
 * never cached.
 */
package com.tuya.smart.login.base.model;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryDataRespBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.FeatureSupport;
import unnamed.FileStorage;
import unnamed.ThreadPoolManager;

public class CountryManager {
    public void getCountryListByCloud(String city, final IGetCountryListCallback listener) {
        new LoginBusiness().queryCountryList(city, new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CountryDataRespBean> countryList, String apiName) {
                // With a null listener a failure is silent; the code and message are taken
                // straight from the response.
                if (listener != null) {
                    listener.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final ArrayList<CountryDataRespBean> countryList, String apiName) {
                // The caller is notified before the cache write is queued, so it never waits on
                // disk I/O. It gets the list converted by CountryUtils, while the cache keeps the
                // raw response beans.
                if (listener != null) {
                    listener.onSuccess(CountryUtils.transforToCountryBean(countryList));
                }
                // Cache the country list in the background
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        // fastjson turns the bean list into a JSON array, and the file holds that
                        // array's string form.
                        Object json = JSONArray.toJSON(countryList);
                        try {
                            FileStorage.write(MicroContext.getApplication(), FeatureSupport.getCacheFile(MicroContext
                                    .getApplication(), true, false)
                                    , json.toString());
                        } catch (IOException e) {
                            // A failed write is only printed, because the caller already has its
                            // result and is not told.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}

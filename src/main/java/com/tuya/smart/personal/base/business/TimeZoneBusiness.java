/*
 * Reads the list of time zones from the server and updates the user's time zone; both calls need a
 * session and report their results to the listener asynchronously.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

public class TimeZoneBusiness extends Business {
    /**
     * tuya.m.timezone.list
     * @param listener Business result listener
     */
    public void requestTimeZone(ResultListener<ArrayList<TimezoneeBean>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.timezone.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TimezoneeBean.class,listener);

    }


    /**
     * tuya.m.user.timezone.update
     * @param timeZoneId time zone id
     * @param listener Business result listener
     */
    public void updateTimeZone(String timeZoneId, ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.user.timezone.update", "1.0");
        // Logs the id under the TimeZoneBusiness tag before it is sent.
        L.d("TimeZoneBusiness",timeZoneId);
        apiParams.putPostData("timezoneId",timeZoneId);
        apiParams.setSessionRequire(true);
        // The result is parsed with Boolean.class through asyncRequest rather than
        // asyncRequestBoolean.
        asyncRequest(apiParams, Boolean.class,listener);

    }

}

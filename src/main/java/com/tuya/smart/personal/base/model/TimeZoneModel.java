/*
 * Loads the time zone list and changes the user's time zone, reporting through the handler with
 * four codes. requestTimeZoneData replaces the stored list on success, and getTimeZoneList returns
 * it or an empty list. updateTimeZone sends the id through the SDK user instance and on success
 * records it both here and on the cached user before reporting UPDATE_TIMEZONE_SUCC.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {
    /**
     * These values overlap PersonalInfoModel's codes (GET_TIMEZONE_SUCC is 2 here but 7 there), so
     * a handler must know which model sent a message.
     */
    public static final int GET_TIMEZONE_FAILED = 1;
    public static final int GET_TIMEZONE_SUCC = 2;
    public static final int UPDATE_TIMEZONE_FAILED = 3;
    public static final int UPDATE_TIMEZONE_SUCC = 4;
    private List<TimezoneeBean> timezoneBeans = new ArrayList<>();
    /**
     * Empty until a successful updateTimeZone; it is never loaded from the server.
     */
    private String timezone = "";
    private TimeZoneBusiness timeZoneBusiness = new TimeZoneBusiness();


    public TimeZoneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestTimeZoneData() {
        timeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneBeen, String errorMessage) {
                // The error code and message come from the response object, not from the
                // errorMessage parameter.
                resultError(GET_TIMEZONE_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneBeen, String errorMessage) {
                timezoneBeans = timezoneBeen;
                resultSuccess(GET_TIMEZONE_SUCC, null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimeZoneList() {
        // Falls back to a new empty list when the callback stored null, so callers can iterate
        // without a null check.
        return timezoneBeans != null ? timezoneBeans : new ArrayList<TimezoneeBean>();
    }

    @Override
    public void updateTimeZone(final String timezoneId) {
        // A null or empty id returns at once: no request and no message.
        if (!TextUtils.isEmpty(timezoneId)) {
            TuyaHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(UPDATE_TIMEZONE_FAILED, errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    // The id is recorded before the success code goes out, so code reacting to
                    // that code reads the new value from getTimezone.
                    setTimezone(timezoneId);
                    TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(timezoneId);
                    resultSuccess(UPDATE_TIMEZONE_SUCC, null);
                }
            });
        }
    }

    private void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String getTimezone() {
        return timezone;
    }

    @Override
    public void onDestroy() {
        timeZoneBusiness.onDestroy();
    }
}

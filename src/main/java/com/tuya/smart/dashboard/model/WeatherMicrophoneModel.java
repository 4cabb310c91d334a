/*
 * Fetches weather for a coordinate pair and reports it through the handler: code 1 with the
 * WeatherBean, or code 2 with the error code and message. A reply without condition text counts as
 * a failure, so views only receive beans that have a condition.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

public class WeatherMicrophoneModel extends BaseModel {

    public static final int WHAT_GET_WEATHER_DATA_SUCCESS = 1;
    public static final int WHAT_GET_WEATHER_DATA_FAILURE = 2;

    /**
     * Created at field initialization, so it already exists when the constructor runs and
     * onDestroy can release it.
     */
    private DashBoardBusiness dashBoardBusiness = new DashBoardBusiness();

    public WeatherMicrophoneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getWeatherData2(double lon, double lat) {

        dashBoardBusiness.getWeatherData2(lon,lat, new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse response, WeatherBean bean, String text) {
                resultError(WHAT_GET_WEATHER_DATA_FAILURE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, WeatherBean bean, String text) {
                // TextUtils.isEmpty treats both null and "" as empty, so either one sends the
                // failure code even though the request itself succeeded.
                if (TextUtils.isEmpty(bean.getCondition())) {
                    resultError(WHAT_GET_WEATHER_DATA_FAILURE, response.getErrorCode(), response.getErrorMsg());
                } else {
                    resultSuccess(WHAT_GET_WEATHER_DATA_SUCCESS, bean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (dashBoardBusiness != null) {
            dashBoardBusiness.onDestroy();
        }
    }
}

/*
 * Backs the device sort screen. It loads the dashboard list, weather and unit options through
 * three models that share mHandler, and sends a new order to the server through
 * DeviceInfoSortModel. Results come back as handler messages and become IDeviceInfoSortView calls.
 * After a list load or a successful sort it posts an UpdateModel with type 1003 on the SDK event
 * bus, so DashBoardPresenter shows the same list.
 */
package com.tuya.smart.dashboard.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.DeviceInfoSortModel;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.IGetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class DeviceInfoSortPresenter extends BasePresenter implements UpdateEvent {

    private DeviceInfoSortModel sortModel;
    private IGetDeviceDetailsModel deviceDetailsModel;
    private IDeviceInfoSortView view;
    private WeatherMicrophoneModel weatherModel;

    /**
     * Must match the literal codes 1500 and 1501 that DeviceInfoSortModel reports with, and stay
     * distinct from the other models' codes on the shared handler.
     */
    public static final int WHAT_SORT_SUC = 1500;
    public static final int WHAT_SORT_FAIL = 1501;


    public DeviceInfoSortPresenter(Context context, IDeviceInfoSortView view) {
        sortModel = new DeviceInfoSortModel(context, mHandler);
        deviceDetailsModel = new GetDeviceDetailsModel(context, mHandler);
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        weatherModel = new WeatherMicrophoneModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    Result result = (Result) msg.obj;
                    ArrayList<DashBoardBean> arrayList = (ArrayList<DashBoardBean>) JSON.parseArray(result.getObj().toString(), DashBoardBean.class);
                    view.updateData(arrayList);
                    // Posting after this view is updated keeps the dashboard screen in step with
                    // the list shown here.
                    TuyaSdk.getEventBus().post(new UpdateModel(1003,arrayList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                // A failed load is shown as an empty list.
                view.updateData(new ArrayList<DashBoardBean>());
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_SUCCESS:
                Result result = (Result) msg.obj;
                WeatherBean bean = (WeatherBean) result.getObj();
                view.updateWeatherView(bean);
                break;
            // Weather failures and sort failures are consumed without any view change.
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_FAILURE:
                break;
            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_SUC:
                Result unitResult = (Result) msg.obj;
                UnitBean unitBean = (UnitBean) unitResult.getObj();
                view.showUnitSelect(unitBean);
                break;
            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_FAIL:
                view.resultError();
                break;
            case WHAT_SORT_SUC:
                try {
                    Result resultSort = (Result) msg.obj;
                    // The sort model sends the reordered beans as a JSON string, so they are
                    // parsed back before being broadcast; this screen's own view is not updated
                    // here.
                    ArrayList<DashBoardBean> arrayListSort = (ArrayList<DashBoardBean>) JSON.parseArray(resultSort.getObj().toString(), DashBoardBean.class);
                    TuyaSdk.getEventBus().post(new UpdateModel(1003,arrayListSort));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case WHAT_SORT_FAIL:
                break;
            default:
                // Only codes not listed above reach the base class; the handled ones return true.
                return super.handleMessage(msg);
        }
        return true;
    }



    public void getDeviceInfoList(long gid, int limit, JSONObject options) {
        deviceDetailsModel.getDeviceDetails(gid, limit, options);
    }

    public void sortDeviceInfo(ArrayList<DashBoardBean> arrayList) {
        sortModel.sortDeviceInfo(arrayList);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        sortModel.onDestroy();
        super.onDestroy();
    }

    /**
     * Registered on the bus in the constructor, but takes no action on any UpdateModel.
     */
    @Override
    public void onEventMainThread(UpdateModel event) {
    }

    public void getWeather(double lon, double lat) {
        weatherModel.getWeatherData2(lon, lat);
    }

    /**
     * 获取单位信息
     * @param fieldName
     */
    public void getUnit(String fieldName) {
        // The answer arrives as code 301 with a UnitBean for showUnitSelect, or as 302 for
        // resultError.
        deviceDetailsModel.getUnit(fieldName);
    }

}

/*
 * Drives the home dashboard screen: it asks GetDeviceDetailsModel for the device list and
 * WeatherMicrophoneModel for weather, receives their results as handler messages and pushes them
 * into IDashBoardView. Loading starts in checkoutHomeInfo, which the family detail observer calls
 * once registerFamilyDetailObserver has found the family service. It also listens on the SDK event
 * bus for lists updated on the sort screen and can replay the last cached list.
 */
package com.tuya.smart.dashboard.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.utils.StatUtil;
import com.tuya.smart.dashboard.utils.TimeUtils;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;
import java.util.Calendar;

import com.tuya.smart.R;
import unnamed.ActivityNavigator;
import unnamed.CacheStore;
import unnamed.GreetingUtils;

public class DashBoardPresenter extends BasePresenter implements UpdateEvent {

    private final Activity activity;
    private final IDashBoardView view;

    private GetDeviceDetailsModel deviceDetailsModel;
    private WeatherMicrophoneModel weatherModel;
    private AbsFamilyService familyService;

    public DashBoardPresenter(Activity activity, IDashBoardView view) {
        this.activity = activity;
        this.view = view;
        // Both models post to the same mHandler, so their what codes must not overlap for
        // handleMessage to tell them apart.
        deviceDetailsModel = new GetDeviceDetailsModel(activity, mHandler);
        weatherModel = new WeatherMicrophoneModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    public void goToDetailsActivity() {
        ActivityNavigator.startActivity(activity, DeviceDetailsActivity.class,
                0, false);

        StatUtil.setStatEvent("49jzyd5q6gNluU4TMNWfZ");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    Result result = (Result) msg.obj;
                    // The model sends the unparsed result, so it is converted to text and parsed
                    // here; a failed parse or cast is printed and leaves the view unchanged.
                    ArrayList<DashBoardBean> arrayList = (ArrayList<DashBoardBean>) JSON.parseArray(result.getObj().toString(), DashBoardBean.class);
                    view.updateDashboardView(arrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                view.getDashboardError();
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_SUCCESS:
                Result result = (Result) msg.obj;
                WeatherBean bean = (WeatherBean) result.getObj();
                view.updateWeatherView(bean);
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_FAILURE:
                view.getWeatherError();
                break;
        }
        // Every message, handled or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 获取仪表盘信息
     *
     * @param gid
     */
    public void getDashBoard(long gid, int limt, JSONObject encode) {
        deviceDetailsModel.getDeviceDetails(gid, limt, encode);
    }


    public void getWeather(double lon, double lat) {
        weatherModel.getWeatherData2(lon, lat);
    }

    /**
     * Used instead of live weather when the home has no coordinates. It builds a tip with the time
     * text, a greeting for the current calendar, and a sun or night image chosen by
     * TimeUtils.isDaytime.
     */
    public void updateWeatherData() {
        HomeTipBean tipBean = new HomeTipBean();
        tipBean.setTimeText(GreetingUtils.getTimeText());
        tipBean.setGreetText(GreetingUtils.getGreetText(activity, Calendar.getInstance()));
        if (TimeUtils.isDaytime(activity)) {
            tipBean.setImageId(R.drawable.homepage_dashboard_sunlight);
        } else {
            tipBean.setImageId(R.drawable.homepage_dashboard_night);
        }
        view.updateWelcomView(tipBean);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceDetailsModel.onDestroy();
        weatherModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The observer is only registered when registerFamilyDetailObserver found the service,
        // hence the null check.
        if (familyService != null) {
            familyService.unregisterFamilyDetailObserver(familyDetailObserver);
        }
    }

    @Override
    public void onEventMainThread(UpdateModel event) {
        // 1003 is the type DeviceInfoSortPresenter uses after loading or reordering the list, so
        // the dashboard shows the same order as the sort screen.
        if (event.getmType() == 1003) {
            view.updateDashboardView(event.getBeans());
        }
    }

    public void getCacheData() {

        // Reads the raw list text that GetDeviceDetailsModel stored after its last successful load
        // and parses it the same way handleMessage does.
        String cache = CacheStore.getString("dashboardcache");
        ArrayList<DashBoardBean> arrayList = (ArrayList<DashBoardBean>) JSON.parseArray(cache, DashBoardBean.class);
        view.updateDashboardView(arrayList);
    }

    OnFamilyDetailObserver familyDetailObserver = new OnFamilyDetailObserver() {
        @Override
        public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            L.i("DashBoardPresenter", "onGetCurrentFamilyDetail ");
            // Each family detail update reloads the dashboard for that home with a limit of 10 and
            // no options.
            checkoutHomeInfo(homeBean.getHomeId(), 10, null);
        }
    };


    public void registerFamilyDetailObserver() {
        // The service found here is kept in familyService, which checkIsAdmin and onDestroy depend
        // on; until this runs, both skip their family-service work.
        familyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyDetailObserver(familyDetailObserver);
        }
    }

    /**
     * 通过当前家庭Id 去查询数据信息 加载数据
     *
     * @param gid
     */
    public void checkoutHomeInfo(long gid, int limt, JSONObject encode) {
        L.i("DashBoardPresenter", "gid :" + gid);
        // A home id of 0 is treated as no current home, and nothing is requested.
        if (gid == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(gid).getHomeBean();
        if (homeBean != null) {
            L.i("DashBoardPresenter", "cache  checkoutHomeInfo homebean name:" + homeBean.getName() + " location  :" + homeBean.getLat() + " " + homeBean.getLon());
            // A coordinate of exactly 0 counts as unset: with lon 0 and lat 31.2 the list still
            // loads, but the greeting replaces the weather.
            if (homeBean.getLon() == 0 || homeBean.getLat() == 0) {
                getDashBoard(gid, limt, encode);
                updateWeatherData();
            } else {
                getDashBoard(gid, limt, encode);
                getWeather(homeBean.getLon(), homeBean.getLat());
            }
        } else {
            // When getHomeBean returns null, neither the list nor the weather is requested.
            L.i("DashBoardPresenter", "homebean = null");
        }
    }

    public void checkIsAdmin(Activity activity) {
        if (familyService != null) {
            // With no registered service this method does nothing, and a current home id of 0 also
            // ends it.
            long gid = familyService.getCurrentHomeId();
            if (gid == 0) {
                return;
            }
            // Admin status is read from the current home of a freshly looked-up family service,
            // while the home details below come from the id above.
            if (!MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getTuyaHome().getHomeBean().isAdmin()) {
                String title = activity.getResources().getString(R.string.ty_member_not_operate);
                String message = activity.getResources().getString(R.string.ty_contact_manager);
                FamilyDialogUtils.showDefaultConfirmDialog(activity, title, message, null);
            } else {
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(gid).getHomeBean();
                // Admins are routed to the family location setting page with the family name, the
                // home id and a flag marking this as a family location edit.
                UrlBuilder urlBuilder = new UrlBuilder(activity, "family_location_setting");
                Bundle bundle = new Bundle();
                bundle.putString("familyName", homeBean.getName());
                bundle.putLong("homeId", gid);
                bundle.putBoolean("is_family_location", true);
                urlBuilder.putExtras(bundle);
                UrlRouter.execute(urlBuilder);
            }
        }
    }

}

package com.tuya.smart.dashboard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * The home dashboard card: the weather, the first values and a greeting when the home has no place.
 */
public interface IDashBoardView {
    View getView(LayoutInflater inflater, ViewGroup container, boolean show);

    void updateDashboardView(ArrayList<DashBoardBean> beans);

    void updateWelcomView(HomeTipBean homeTipBean);

    void updateWeatherView(WeatherBean weatherBean);

    void getWeatherError();

    void getDashboardError();

    void onDestroy();
}

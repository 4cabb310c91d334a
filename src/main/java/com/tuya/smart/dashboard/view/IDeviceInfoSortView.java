/*
 * Callbacks that a presenter drives for the value-sorting screen: the list of values, the weather,
 * the unit picker for one value, and a failure signal.
 */
package com.tuya.smart.dashboard.view;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

/**
 * All the dashboard's values, their order and units.
 */
public interface IDeviceInfoSortView {
    void updateData(ArrayList<DashBoardBean> beans);

    void updateWeatherView(WeatherBean bean);

    void showUnitSelect(UnitBean bean);

    void resultError();
}

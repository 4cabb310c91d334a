package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * Stores the order of the dashboard's values.
 */
public interface IDeviceInfoSortModel {
    void sortDeviceInfo(ArrayList<DashBoardBean> details);

    void onDestroy();
}

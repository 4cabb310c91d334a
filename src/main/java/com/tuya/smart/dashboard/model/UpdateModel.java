/*
 * Event payload posted on the SDK event bus, carrying a type code and a list of dashboard beans.
 * DeviceInfoSortPresenter posts it with type 1003, and DashBoardPresenter redraws only for that
 * code.
 */
package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public class UpdateModel {
    private int type;
    private ArrayList<DashBoardBean> beans;

    public UpdateModel(int type, ArrayList<DashBoardBean> beans) {
        this.type = type;
        this.beans = beans;

    }

    public int getmType() {
        return type;
    }

    public void setmType(int type) {
        this.type = type;
    }

    public ArrayList<DashBoardBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<DashBoardBean> beans) {
        this.beans = beans;
    }
}

/*
 * Callbacks a schedule list screen receives: loading start and finish, the family name and whether
 * to show its title, the schedule list or its failure code and message, and the outcome of
 * enabling a schedule.
 */
package com.tuya.smart.scene.schedule.main.fragment;

import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;

import java.util.List;

/**
 * The schedule list screen as ScheduleListPresenter drives it.
 */
public interface IScheduleListView {
    void loadStart();

    void loadFinish();

    void updateFamilyName(String homeName);

    void isShowFamilyTitle(boolean isShow);

    void updateScheduleList(List<ScheduleBean> list);

    void updateScheduleListFailed(String code, String error);

    void enableScheduleSuccess(String code);

    void enableScheduleFailed(String code, String error);
}

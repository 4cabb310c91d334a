/*
 * Groups the time zone screen's view and model contracts in one interface. The model loads
 * TimezoneeBean items, returns them and the current zone, and sets a zone by id. The view shows
 * the list and the id once an update succeeds.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

/**
 * The time zone screen and its model.
 */
public interface ITimeZoneInter {
    interface ITimeZoneView {
        void updateItemList(List<TimezoneeBean> list);

        void updateTimeZoneSuccess(String timezoneId);
    }

    interface ITimeZoneModel {
        void requestTimeZoneData();

        List<TimezoneeBean> getTimeZoneList();

        void updateTimeZone(String timezoneId);

        String getTimezone();

        void onDestroy();
    }
}

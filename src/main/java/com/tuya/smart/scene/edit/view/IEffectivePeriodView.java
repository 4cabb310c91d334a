package com.tuya.smart.scene.edit.view;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;

/**
 * The effective period of an automation: all day, day, night or a custom span, the week days and the city.
 */
public interface IEffectivePeriodView {
    void setLocationCityName(String city);
    void setLocationCityName(PlaceFacadeBean place);
    void setStartTime(String start);
    void setEndTime(String end);
    void setTimeZoneId(String timeZoneId);
    void initChooseState(String timeInterval);
    void setRepeateTime(String loops);
    String getStartTime();
    String getEndTime();
    String getTimeInterval();
    String getTimeZone();
}

/*
 * Contract for a model that saves or deletes a lighting schedule within a given home id.
 */
package com.tuya.smart.scene.schedule.edit.model;

import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;

public interface IEditScheduleModel {

    void saveLightingSchedule(long currentHomeId,ScheduleBean scheduleBean);

    void deleteLightSchedule(long currentHomeId,String scheduleId);

}

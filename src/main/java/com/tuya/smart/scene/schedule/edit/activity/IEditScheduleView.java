package com.tuya.smart.scene.schedule.edit.activity;

/**
 * The add/edit schedule screen as EditSchedulePresenter reports to it.
 */
public interface IEditScheduleView {
    void saveScheduleSuccess();

    void saveScheduleFailed(String code, String msg);

    void deleteScheduleSuccess();

    void deleteScheduleFailed(String code, String msg);
}

package com.tuya.smart.panel.alarm.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Saves a timer of a task on a data point (the task name comes in as devId, as the presenters
 * hand it on).
 */
public class NewDpAlarmSettingModel extends DpAlarmSettingModel {

    public NewDpAlarmSettingModel(Context ctx, SafeHandler handler, String taskName) {
        super(ctx, handler, taskName);
    }
}

package com.tuya.smart.panel.alarm.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * The timers of a task on a data point: a device's, or a group's (by its id) when a group id is
 * given.
 */
public class NewDpAlarmModle extends DpAlarmModel {

    public NewDpAlarmModle(Context ctx, SafeHandler handler, String taskName, String devId, long groupId) {
        super(ctx, handler, taskName, groupId > 0 ? String.valueOf(groupId) : devId);
    }
}

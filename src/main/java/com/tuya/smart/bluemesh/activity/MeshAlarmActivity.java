package com.tuya.smart.bluemesh.activity;

import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

/**
 * The timers of a mesh group's task on data points, opened by the SIG mesh group panel: the
 * group's timers (extra_group_id) as the task timer screen keeps them.
 */
public class MeshAlarmActivity extends NewDpAlarmActivity {
    public static final String EXTRA_GROUP_ID = "extra_group_id";
}

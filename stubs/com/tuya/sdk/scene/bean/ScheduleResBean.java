// Stand-in for the vendor's home SDK: com.tuya.sdk.scene.bean.ScheduleResBean (a light schedule as the cloud answers it).
package com.tuya.sdk.scene.bean;

import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;

public class ScheduleResBean extends ScheduleBean {
}

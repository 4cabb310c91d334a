// Stand-in for Tuya SDK: com.tuya.sdk.scene.bean.ScheduleResBean.
package com.tuya.sdk.scene.bean;

public class ScheduleResBean {
}

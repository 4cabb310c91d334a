/*
 * Issues the server calls for the alarm do-not-disturb feature: turning it on or off, reading its
 * status, listing devices, and adding, listing, editing and removing timed rules. Each method
 * builds ApiParams for its API name at version 1.0, adds its fields as post data and passes the
 * result to the listener asynchronously, as a Boolean, a Long or a parsed list.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.bean.nodisturb.NodisturbDevicesBean;

import java.util.ArrayList;

public class NoDisturbBusiness extends Business {

    public NoDisturbBusiness() {
    }

    public void noDisturbSetting(boolean setOpen, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.alarm.nodisturb.setting", "1.0");
        apiParams.setSessionRequire(true);
        // The switch goes to the server as a boolean value under the key open.
        apiParams.putPostData("open", setOpen);
        asyncRequestBoolean(apiParams, listener);

    }

    public void noDisturbStatus(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.alarm.nodisturb.status", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取设备
     */
    public void noDisturbDeviceList(ResultListener<ArrayList<NodisturbDevicesBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.alarm.nodisturb.devices", "1.0");
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the response into a list of NodisturbDevicesBean.
        asyncArrayList(apiParams, NodisturbDevicesBean.class, listener);

    }

    /**
     * 添加免打扰定时
     */
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops, ResultListener<Long> listener) {
        // startTime, endTime, devIds and loops are sent as the strings given, with no checks here;
        // the listener receives a Long, the parse type passed below.
        ApiParams apiParams = new ApiParams("tuya.m.device.alarm.nodisturb.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops", loops);
        asyncRequest(apiParams, Long.class, listener);

    }

    @Override
    public void onDestroy() {
        // Defers to the Business teardown and adds nothing of its own.
        super.onDestroy();

    }

    public void getNodisturbList(ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.alarm.nodisturb.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, DeviceAlarmNotDisturbVO.class, listener);
    }



    public void removeNodisturbList(long id, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.alarm.nodisturb.remove", "1.0");
        apiParams.setSessionRequire(true);
        // The rule is chosen by its numeric id, such as one read through getNodisturbList.
        apiParams.putPostData("id", id);
        asyncRequestBoolean(apiParams, listener);
    }


    public void editNodisturbAlarm(long id, String startTime, String endTime, String devIds, String loops, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.alarm.nodisturb.update", "1.0");
        // Carries the same fields as noDisturbAddAlarm plus the id of the rule to change; the
        // result is read as a Boolean.
        apiParams.putPostData("id", id);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops", loops);
        asyncRequestBoolean(apiParams, listener);
    }
}

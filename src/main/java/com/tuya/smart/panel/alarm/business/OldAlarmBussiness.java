/*
 * Builds the cloud requests for a device's timers and sends each asynchronously, handing the
 * parsed answer to the caller's listener. Every request needs a logged-in session. Add and update
 * share their body, which timerParams builds from the timer bean; the others send only the ids
 * they need, plus the type for the list.
 */
package com.tuya.smart.panel.alarm.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * A device's timers in the cloud (linkage timers of type "device"): list, add, change, turn on or
 * off, delete; and whether the device can tell the phone when a timer runs.
 */
public class OldAlarmBussiness extends Business {
    /**
     * Sent as type beside the device id in bizId on the list, add and update requests.
     */
    private static final String TYPE = "device";

    public void getAlarmTimerList(String devId, ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams params = new ApiParams("s.m.linkage.timer.get.v2", "1.0");
        params.setSessionRequire(true);
        params.putPostData("bizId", devId);
        params.putPostData("type", TYPE);
        // The answer is parsed as a list of AlarmTimerBean for the listener.
        asyncArrayList(params, AlarmTimerBean.class, listener);
    }

    /** A new timer is on; the listener gets its id. */
    public void addAlarmTimer(String gwId, String devId, AlarmTimerBean timer, ResultListener listener) {
        ApiParams params = timerParams("s.m.linkage.timer.add.v2", devId, timer);
        // Put after the bean's own status, which timerParams has already put under the same key.
        params.putPostData("status", 1);
        params.putPostData("gwId", gwId);
        asyncRequest(params, Integer.class, listener);
    }

    public void updateAlarmTimer(String gwId, String devId, AlarmTimerBean timer, ResultListener<Boolean> listener) {
        ApiParams params = timerParams("s.m.linkage.timer.update.v2", devId, timer);
        // The id names which timer the request is for; the other fields come from the bean as for
        // add.
        params.putPostData("id", timer.getId());
        params.putPostData("gwId", gwId);
        asyncRequestBoolean(params, listener);
    }

    public void updateAlarmTimerStatus(Integer id, int status, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("s.m.linkage.timer.update.v2", "1.0");
        params.setSessionRequire(true);
        // Only the id and the status go with this request, on the same API as updateAlarmTimer.
        params.putPostData("id", id);
        params.putPostData("status", status);
        asyncRequestBoolean(params, listener);
    }

    public void removeAlarmTimer(Integer id, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("s.m.linkage.timer.delete.v2", "1.0");
        params.setSessionRequire(true);
        params.putPostData("id", id);
        asyncRequestBoolean(params, listener);
    }

    /** The cloud's answer: whether the device can tell the phone when a timer runs. */
    public void isSupportTimerNotice(String devId, final ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.notice.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Copies the bean's time, repeat loops, status, value, alias, push flag and time zone; add and
     * update then put their own keys.
     */
    private static ApiParams timerParams(String api, String devId, AlarmTimerBean timer) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("bizId", devId);
        params.putPostData("type", TYPE);
        params.putPostData("time", timer.getTime());
        params.putPostData("loops", timer.getLoops());
        params.putPostData("status", timer.getStatus());
        params.putPostData("value", timer.getValue());
        params.putPostData("aliasName", timer.getAliasName());
        params.putPostData("isAppPush", timer.isIsAppPush());
        params.putPostData("timezoneId", timer.getTimezoneId());
        return params;
    }
}

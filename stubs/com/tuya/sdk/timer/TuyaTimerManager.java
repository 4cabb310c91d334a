// Stand-in for the vendor's device SDK: device timers behind TuyaHomeSdk.getTimerManagerInstance(), kept in the in-memory cloud.
package com.tuya.sdk.timer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuyaTimerManager {
    private static void run(Runnable op, IResultStatusCallback callback) {
        Calls.run(op, callback::onSuccess, callback::onError);
    }

    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time, IResultStatusCallback callback) {
        addTimerWithTask(taskName, devId, loops, dps, time, false, "", callback);
    }

    /** A timer of the task: at "HH:mm" on the loops days ("1111111" from Sunday, "0000000" once) the dps go to the device. */
    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time, boolean isAppPush, String remark,
                                 IResultStatusCallback callback) {
        run(() -> {
            TuyaCloud.get().getDevice(devId);
            if (time == null || !time.matches("\\d{1,2}:\\d{2}")) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "time must be HH:mm");
            JSONObject t = new JSONObject();
            t.put("ownerId", devId);
            t.put("category", taskName);
            t.put("loops", loops);
            t.put("time", time);
            t.put("value", JSON.toJSONString(dps));
            t.put("appPush", isAppPush);
            t.put("remark", remark);
            TuyaCloud.get().addTimer(t);
        }, callback);
    }

    public void updateTimerWithTask(String taskName, String devId, String timerId, String loops, String instruct, IResultStatusCallback callback) {
        updateTimerWithTask(taskName, devId, timerId, loops, instruct, false, "", callback);
    }

    /** instruct: JSON list of {time, dps}; the first one gives the timer's time and dps. */
    public void updateTimerWithTask(String taskName, String devId, String timerId, String loops, String instruct, boolean isAppPush, String remark,
                                    IResultStatusCallback callback) {
        run(() -> {
            JSONObject t = TuyaCloud.get().getTimer(timerId);
            t.put("loops", loops);
            t.put("appPush", isAppPush);
            t.put("remark", remark);
            Object parsed = JSON.parse(instruct);
            JSONObject first = parsed instanceof List && !((List<?>) parsed).isEmpty() ? (JSONObject) ((List<?>) parsed).get(0)
                    : parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (first != null) {
                if (first.containsKey("time")) t.put("time", first.getString("time"));
                if (first.containsKey("dps")) t.put("value", first.getJSONObject("dps").toJSONString());
            }
        }, callback);
    }

    /**
     * taskName and devId are ignored here, and the timer is found by its id alone, whereas the SDK
     * sends the device id and task name with the request.
     */
    public void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean open, IResultStatusCallback callback) {
        run(() -> TuyaCloud.get().getTimer(timerId).put("status", open ? 1 : 0), callback);
    }

    public void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        run(() -> TuyaCloud.get().removeTimer(timerId), callback);
    }

    public void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback) {
        Calls.answer(() -> {
            // The task status is always 1 here, whatever the cloud's timers hold, whereas the SDK
            // reports the task's status as the cloud keeps it.
            TimerTask task = new TimerTask();
            task.setTimerTaskName(taskName);
            task.setTimerTaskStatus(1);
            List<Timer> list = new ArrayList<>();
            for (JSONObject t : TuyaCloud.get().getTimers(devId, taskName)) list.add(TuyaCloud.toBean(t, Timer.class));
            task.setTimerList(list);
            return task;
        }, callback::onSuccess, callback::onError);
    }
}

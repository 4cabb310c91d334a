/*
 * Sends session-bound requests for the timers of one device group, identified by devId, which goes
 * out as bizId with type "device_group". queryTimers reads the list back through asyncArrayList as
 * AlarmTimerBean items, while addTimer and updateTimer post a timer and get a single Integer or
 * Boolean back. Add and update fill the same fields in the same way: the time zone from
 * timeZone(), then time, loops and status from the bean, and an instruct text built by hand.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.utils.TimeZoneUtils;

import java.util.ArrayList;

public class AlarmTimerBusiness extends Business {

    /**
     * 查询定时器
     */
    public void queryTimers(long devId, ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams timerReq = new ApiParams("s.m.linkage.timer.get.v2", "1.0");
        timerReq.setSessionRequire(true);
        timerReq.putPostData("bizId", devId);
        timerReq.putPostData("type", "device_group");
        asyncArrayList(timerReq, AlarmTimerBean.class, listener);
    }

    /**
     * 添加定时器
     */
    public void addTimer(long devId, AlarmTimerBean timerBean, ResultListener<Integer> listener) {
        ApiParams timerReq = new ApiParams("s.m.linkage.timer.add.v2", "1.0");
        timerReq.setSessionRequire(true);
        timerReq.putPostData("bizId", devId);
        timerReq.putPostData("type", "device_group");
        timerReq.putPostData("timeZone", timeZone());
        timerReq.putPostData("time", timerBean.getTime());
        timerReq.putPostData("loops", timerBean.getLoops());
        timerReq.putPostData("status", timerBean.getStatus());
        // The bean value is pasted in unquoted, so it must already be JSON text; devId 12 with
        // value {"1":true} gives {"groupId": 12,"dps":{"1":true}}.
        timerReq.putPostData("instruct", "{\"groupId\": " + devId + ",\"dps\":" + timerBean.getValue() + "}");
        asyncRequest(timerReq, Integer.class, listener);
    }

    /**
     * The user's profile timezone, or the device timezone when the profile has none; add and update
     * send the same one.
     */
    private static String timeZone() {
        // An empty or null profile id falls through to the device's own zone. A set id is turned
        // into the form TimeZoneUtils.getTimezoneGCMById returns.
        String timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        if (TextUtils.isEmpty(timezoneId)) {
            return TyCommonUtil.getTimeZone();
        }
        return TimeZoneUtils.getTimezoneGCMById(timezoneId);
    }

    /**
     * 修改定时器
     */
    public void updateTimer(long devId, AlarmTimerBean timerBean, ResultListener<Boolean> listener) {
        ApiParams timerReq = new ApiParams("s.m.linkage.timer.update.v2", "1.0");
        timerReq.setSessionRequire(true);
        timerReq.putPostData("bizId", devId);
        timerReq.putPostData("type", "device_group");
        // Beyond the result type, the timer id is the one field that update sends and add does
        // not; it picks which stored timer is changed.
        timerReq.putPostData("id", timerBean.getId());
        timerReq.putPostData("timeZone", timeZone());
        timerReq.putPostData("time", timerBean.getTime());
        timerReq.putPostData("loops", timerBean.getLoops());
        timerReq.putPostData("status", timerBean.getStatus());
        // This builds the same text as addTimer, so both calls send the group and dps in the same
        // shape.
        timerReq.putPostData("instruct", "{\"groupId\": " + devId + ",\"dps\":" + timerBean.getValue() + "}");
        asyncRequest(timerReq, Boolean.class, listener);
    }


}

/*
 * Runs AlarmTimerBusiness and Business requests against the TuyaCloud test backend, which is reset
 * before each test. Each listener appends its tag and then an error code, a list size or the
 * result to events. The main looper is idled so that queued answers reach the listeners. The
 * assertions compare the whole event list in order.
 */
package com.tuya.smart.android.network;

import android.app.Application;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.AlarmTimerBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessTest {
    /**
     * Filled in the order the listeners are called; the assertions compare it as a whole.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void seed() {
        TuyaCloud.reset(null);
    }

    private <T> Business.ResultListener<T> listener(String tag) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse r, T result, String apiName) {
                events.add(tag + " " + r.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse r, T result, String apiName) {
                // Lists report their size, so a query logs its number of timers. Anything else
                // logs the result itself, such as an added timer's id or true.
                events.add(tag + " " + (result instanceof List ? ((List<?>) result).size() : result));
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ApiParams api(String name, Object... kv) {
        ApiParams p = new ApiParams(name, "1.0");
        // Arguments come in key-value pairs, which are put as post data in order.
        for (int i = 0; i < kv.length; i += 2) p.putPostData((String) kv[i], kv[i + 1]);
        return p;
    }

    @Test
    public void timerAddedIsListedAndChanged() {
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        AlarmTimerBusiness timers = new AlarmTimerBusiness();
        AlarmTimerBean timer = new AlarmTimerBean();
        timer.setTime("07:30");
        timer.setLoops("0111110");
        timer.setStatus(1);
        timer.setValue("{\"1\":true}");
        timers.addTimer(42, timer, listener("add"));
        idle();
        // The add event reads "add <id>", so the id starts at index 4, after the tag and the
        // space.
        timer.setId(Integer.valueOf(events.get(0).substring(4)));
        timer.setStatus(0);
        timers.updateTimer(42, timer, listener("update"));
        // Group 42 now holds the one added timer and group 7 holds none, so these queries log
        // sizes 1 and 0.
        timers.queryTimers(42, this.<ArrayList<AlarmTimerBean>>listener("query"));
        timers.queryTimers(7, this.<ArrayList<AlarmTimerBean>>listener("other"));
        // An API name the backend does not know is answered through onFailure with
        // ERR_API_UNKNOWN.
        new Business().asyncRequestBoolean(api("s.m.linkage.timer.frobnicate.v2"), listener("unknown"));
        idle();
        assertEquals(Arrays.asList(events.get(0), "update true", "query 1", "other 0", "unknown " + TuyaCloud.ERR_API_UNKNOWN), events);
        // Shows that the update's status 0 reached the stored record, and not only the listener's
        // true.
        assertEquals(0, TuyaCloud.get().getRecords("s.m.linkage.timer").get(0).getIntValue("status"));
    }

    @Test
    public void anEditedGroupTimerKeepsTheTimezoneItWasAddedWith() {
        // the seed user's profile timezone is New York, not the phone's
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        AlarmTimerBean timer = new AlarmTimerBean();
        timer.setTime("07:30");
        timer.setValue("{\"1\":true}");
        new AlarmTimerBusiness().addTimer(42, timer, listener("add"));
        idle();
        com.alibaba.fastjson.JSONObject stored = TuyaCloud.get().getRecords("s.m.linkage.timer").get(0);
        // stored is read again after the update, so the test relies on getRecords returning the
        // backend's live record object.
        String added = stored.getString("timeZone");
        timer.setId(stored.getInteger("id"));
        new AlarmTimerBusiness().updateTimer(42, timer, listener("update"));
        idle();
        assertEquals(added, stored.getString("timeZone"));
    }

    @Test
    public void sessionApiWithoutLoginFailsWithoutTellingAnExpiry() {
        // This listener would log any expiry callback; since no such entry appears, a call made
        // without any login only fails.
        TuyaHomeSdk.setOnNeedLoginWithTypeListener((INeedLoginWithTypeListener) bean -> events.add("need login " + bean.getFrom()));
        new AlarmTimerBusiness().queryTimers(42, this.<ArrayList<AlarmTimerBean>>listener("query"));
        idle();
        assertEquals(Arrays.asList("query " + TuyaCloud.ERR_NOT_LOGIN), events);
    }
}

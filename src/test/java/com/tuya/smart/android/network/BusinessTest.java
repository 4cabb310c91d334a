package com.tuya.smart.android.network;

import android.app.Application;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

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
    private final List<String> events = new ArrayList<>();

    /** A record of a name-based API, as the light schedule calls use it. */
    public static class Schedule {
        public String id;
        public String name;
        public int enabled;
    }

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
                events.add(tag + " " + (result instanceof List ? ((List<?>) result).size() : result instanceof Schedule ? ((Schedule) result).name : result));
            }
        };
    }

    private static ApiParams api(String name, Object... kv) {
        ApiParams p = new ApiParams(name, "1.0");
        for (int i = 0; i < kv.length; i += 2) p.putPostData((String) kv[i], kv[i + 1]);
        return p;
    }

    @Test
    public void savedRecordIsListedChangedAndRemoved() {
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        Business b = new Business();
        b.asyncRequest(api("tuya.m.light.schedule.save", "name", "Evening", "enabled", 1), Schedule.class, listener("save"));
        shadowOf(Looper.getMainLooper()).idle();
        String id = TuyaCloud.get().getRecords("tuya.m.light.schedule").get(0).getString("id");
        b.asyncRequestBoolean(api("tuya.m.light.schedule.enabled", "id", id, "enabled", 0), listener("enable"));
        b.asyncArrayList(api("tuya.m.light.schedule.query", "enabled", 0), Schedule.class, listener("query"));
        b.asyncRequestBoolean(api("tuya.m.light.schedule.delete", "id", id), listener("delete"));
        b.asyncArrayList(api("tuya.m.light.schedule.query"), Schedule.class, listener("after"));
        b.asyncRequestBoolean(api("tuya.m.light.schedule.frobnicate"), listener("unknown"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("save Evening", "enable true", "query 1", "delete true", "after 0",
                "unknown " + TuyaCloud.ERR_API_UNKNOWN), events);
    }

    @Test
    public void sessionApiWithoutLoginFailsAndAsksForLogin() {
        TuyaHomeSdk.setOnNeedLoginWithTypeListener((INeedLoginWithTypeListener) bean -> events.add("need login " + bean.getFrom()));
        new Business().asyncArrayList(api("tuya.m.light.schedule.query"), Schedule.class, listener("query"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("need login sessionInvalid", "query " + TuyaCloud.ERR_NOT_LOGIN), events);
    }
}

package com.tuya.smart.crashcaught;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start installs crash capture: an uncaught exception's trace is sent to the cloud, at most once a minute. */
@RunWith(RobolectricTestRunner.class)
public class CrashCaughtTest {

    @Test
    public void uncaughtExceptionIsReportedOncePerMinute() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof AppUncaughtExceptionHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> logs = TuyaCloud.get().getRecords("atop.online.debug.log");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).getString("data").contains("IllegalStateException: boom"));
    }
}

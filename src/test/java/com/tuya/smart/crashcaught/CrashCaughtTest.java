/*
 * Tests crash capture by inspecting what reaches the cloud's recorded requests. The Java case
 * calls the default uncaught-exception handler directly, twice in a row, and expects a single
 * debug-log record. The native case writes a dump file under the app's files directory, runs the
 * report pipeline, and polls the statistics uploads until a native crash appears. It then decodes
 * that crash's payload and checks that the file was removed. Both tests drain the main looper
 * before reading any records.
 */
package com.tuya.smart.crashcaught;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.crashcaught.report.CrashCaughtPipeLine;
import com.tuya.smart.scan.ScanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The start installs crash capture: an uncaught exception's trace is sent to the cloud, at most once a minute;
 * a native crash file of the last run is sent to the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaughtTest {

    @Test
    public void uncaughtExceptionIsReportedOncePerMinute() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is already the app's own before the test does anything, so it must
        // be installed while the test application is set up.
        assertTrue(handler instanceof AppUncaughtExceptionHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The second exception comes within the same minute as the first, so it must not add a
        // record; only the first one's "boom" trace is checked.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
        // Runs every queued main-thread task so that any posted send has happened before the
        // records are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> logs = TuyaCloud.get().getRecords("atop.online.debug.log");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).getString("data").contains("IllegalStateException: boom"));
    }

    /** The native crash report that reached the statistics' upload, if any. */
    private static JSONObject sentNativeCrash() {
        // Iterates over a copy because the pipeline's background work may still append records
        // while this reads them. Each record's "data" is a JSON array of log entries, and the
        // first entry whose params carry crashType "native" is returned.
        for (JSONObject upload : new ArrayList<>(TuyaCloud.get().getRecords("m.hades.app.real.time.log"))) {
            for (Object log : JSON.parseArray(upload.getString("data"))) {
                JSONObject params = ((JSONObject) log).getJSONObject("params");
                if (params != null && "native".equals(params.getString("crashType"))) {
                    return params;
                }
            }
        }
        return null;
    }

    @Test
    public void nativeCrashFileOfTheLastRunIsSentAndDeleted() throws Exception {
        ScanTest.login();
        Application app = RuntimeEnvironment.getApplication();
        File dump = new File(app.getFilesDir(), "crash_native/1700000000.dmp");
        dump.getParentFile().mkdirs();
        Files.write(dump.toPath(), "signal 11 (SIGSEGV) in libapp.so".getBytes(StandardCharsets.UTF_8));

        CrashCaughtPipeLine.run(app);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject crash = sentNativeCrash();
        // Polls up to 50 times at 100 ms, about five seconds, because the upload arrives off the
        // main looper; if nothing arrives, crash stays null and the assertion below fails.
        for (int i = 0; i < 50 && crash == null; i++) {
            Thread.sleep(100);
            crash = sentNativeCrash();
        }

        assertNotNull(crash);
        assertEquals(app.getPackageName(), crash.getString("packageName"));
        // the file's bytes in Base64, gzipped, then in Base64 again
        byte[] gzip = Base64.getDecoder().decode(crash.getString("crash"));
        String inner = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("signal 11 (SIGSEGV) in libapp.so", new String(Base64.getDecoder().decode(inner), StandardCharsets.UTF_8));
        // After the send, the dump file must no longer exist.
        assertFalse(dump.exists());
    }
}

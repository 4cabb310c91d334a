/*
 * Checks that statistics events reach the cloud's real-time log records, both direct events from
 * the statistics service and page views from the activity lifecycle tracker. Each test logs in
 * through ScanTest.login() first. The first test records two events, flushes, and reads the
 * records through sent(). The second opens the scan screen with a router call, keeps it resumed
 * for a second and then pauses and stops it. It then searches every uploaded batch for the page
 * view.
 */
package com.tuya.smart.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scan.ScanActivity;
import com.tuya.smart.scan.ScanTest;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** The app's statistics service records events and sends them to the cloud in one batch on flush. */
@RunWith(RobolectricTestRunner.class)
public class StatTest {

    /**
     * Polls for up to 50 rounds of 100 ms, so it waits about five seconds at most. It stops as
     * soon as the list is non-empty and returns it, which may still be empty on timeout.
     */
    private static List<JSONObject> sent() throws InterruptedException {
        List<JSONObject> logs = TuyaCloud.get().getRecords("m.hades.app.real.time.log");
        for (int i = 0; i < 50 && logs.isEmpty(); i++) {
            Thread.sleep(100);
        }
        return logs;
    }

    @Test
    public void eventsAreSentOnFlush() throws InterruptedException {
        ScanTest.login();
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        // One event carries a parameter map and one carries none, so the check below covers both
        // shapes.
        service.event("device_add", Collections.singletonMap("devId", "dev_plug_1"));
        service.event("scene_run");
        TuyaStat.flush();
        List<JSONObject> logs = sent();
        // Exactly one record means both events went up together in a single upload, not one upload
        // per event.
        assertEquals(1, logs.size());
        // The record's "data" field is text; the page-view test parses it as a JSON array of event
        // objects.
        String data = logs.get(0).getString("data");
        // Plain substring checks: event names and the parameter value only have to appear
        // somewhere in the batch text.
        assertTrue(data.contains("device_add") && data.contains("dev_plug_1") && data.contains("scene_run"));
    }

    /** A screen shown for a second and then left (the app goes to the background) is sent as a page view with its time. */
    @Test
    public void aScreenShownThenLeftIsSentAsAPageView() throws InterruptedException {
        ScanTest.login();
        Application app = RuntimeEnvironment.getApplication();
        // the host keeps static state from test to test but gives each test a new Application: follow this one's screens
        StatActivityLifecycle.unregister(app);
        // Registering on this test's Application is what lets the scan screen below be tracked.
        StatActivityLifecycle.register(app);
        // Under Robolectric the router call only records the start intent; the next line takes
        // that intent and builds the activity from it.
        UrlRouter.execute(UrlRouter.makeBuilder(app, "scan").putString("extra_source_from", "4"));
        // setup() drives create, start and resume, so the screen counts as shown from here.
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // A real one-second wait, so that the page view's duration should reach the 1000 ms
        // checked at the end.
        Thread.sleep(1000);
        // Pause then stop mirrors the app going to the background, which is what should end the
        // page view.
        scan.pause().stop();

        JSONObject pv = null;
        // Same 5-second budget as sent(). Each round rescans all records and all events in each
        // batch, keeping the params of a "pv" event whose page is "ScanActivity".
        for (int i = 0; i < 50 && pv == null; i++) {
            Thread.sleep(100);
            for (JSONObject log : TuyaCloud.get().getRecords("m.hades.app.real.time.log")) {
                for (Object o : JSON.parseArray(log.getString("data"))) {
                    JSONObject params = ((JSONObject) o).getJSONObject("params");
                    if ("pv".equals(((JSONObject) o).getString("eventId")) && "ScanActivity".equals(params.getString("page"))) pv = params;
                }
            }
        }
        // Destroyed before the asserts, so the screen is torn down even when an assert fails.
        scan.destroy();
        assertNotNull("no page view sent", pv);
        // The duration comes as a string and is parsed as a long; on failure the message shows the
        // raw value.
        assertTrue(pv.getString("duration"), Long.parseLong(pv.getString("duration")) >= 1000);
    }
}

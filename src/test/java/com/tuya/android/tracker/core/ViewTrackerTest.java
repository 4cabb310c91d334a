package com.tuya.android.tracker.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.familydevices.activity.DevicesSortActivity;
import com.tuya.smart.scan.ScanTest;
import com.tuya.smart.stat.TuyaStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A tap on a tracked view (the screens' listeners call ViewTrackerAgent) goes to the statistics' log with its screen and words. */
@RunWith(RobolectricTestRunner.class)
public class ViewTrackerTest {

    @Test
    public void aTapIsSentWithItsScreenAndWords() throws InterruptedException {
        ScanTest.login();
        // the tracker follows the activities once a process; each test has its own application
        ReflectionHelpers.setStaticField(ViewTrackerAgent.class, "started", false);
        ReflectionHelpers.setField(ActivityTracker.getInstance(), "registered", false);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle home = new Bundle();
        home.putLong("homeId", 1001);
        UrlRouter.execute(UrlRouter.makeBuilder(from, "family_devices", home));
        DevicesSortActivity sort = Robolectric.buildActivity(DevicesSortActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView done = sort.findViewById(R.id.toolbar_right_save);
        assertTrue(done.isEnabled());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the tracker builds the event on its own threads; the statistics send what they hold on flush
        JSONObject click = null;
        for (int i = 0; i < 50 && click == null; i++) {
            TuyaStat.flush();
            Thread.sleep(100);
            for (JSONObject log : TuyaCloud.get().getRecords("m.hades.app.real.time.log")) {
                for (Object o : JSON.parseArray(log.getString("data"))) {
                    JSONObject event = (JSONObject) o;
                    // the batch may also hold clicks that earlier screens of this process left queued
                    JSONObject params = event.getJSONObject("params");
                    if ("event.click".equals(event.getString("eventId")) && done.getText().toString().equals(params.getString("title"))
                            && DevicesSortActivity.class.getName().equals(params.getString("page"))) {
                        click = params;
                    }
                }
            }
        }
        assertNotNull("no click on this screen's Done sent", click);
        assertTrue(click.getString("path"), click.getString("path").endsWith("/" + done.getClass().getSimpleName() + "[0]"));
    }
}

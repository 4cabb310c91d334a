package com.tuya.smart.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scan.ScanTest;
import com.tuya.smart.statapi.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The app's statistics service records events and sends them to the cloud in one batch on flush. */
@RunWith(RobolectricTestRunner.class)
public class StatTest {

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
        service.event("device_add", Collections.singletonMap("devId", "dev_plug_1"));
        service.event("scene_run");
        TuyaStat.flush();
        List<JSONObject> logs = sent();
        assertEquals(1, logs.size());
        String data = logs.get(0).getString("data");
        assertTrue(data.contains("device_add") && data.contains("dev_plug_1") && data.contains("scene_run"));
    }
}

/*
 * Tests geofenced automations. A scene whose condition is entering a 200 m circle is saved for a
 * light and switched on and off from the device's automation screen. Location fixes are fed
 * through the shadowed LocationManager, and each result is read from the light's switch data point
 * in the cloud.
 */
package com.tuya.smart.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.scene.SceneScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** An "arrive home" automation switched on adds its fence (the phone inside runs it), switched off removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapPickerTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class GeoFenceTest {

    /**
     * Only latitude varies. 0.08° of latitude, from 52.52 to 52.60, is about 8.9 km, far outside
     * the 200 m radius, while 52.52 is the fence's centre.
     */
    private static Location at(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(13.40);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void theFenceOfAnEnabledAutomationRunsItOnArriving() {
        SceneScreens screens = new SceneScreens();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The phone starts inside the fence, which is why enabling the scene runs its action at
        // once.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(52.52));
        // Removes a seeded scene first, so the arrive scene is the one the device screen handles.
        TuyaCloud.get().deleteScene("scene_evening");
        TuyaCloud.get().saveScene(1001, JSON.parseObject("{id:'scene_arrive',name:'Arrive home',enabled:false,"
                + "conditions:[{entityType:10,entityId:'fence_1',expr:[['$action','==','enter']],"
                + "extraInfo:{center:{latitude:52.52,longitude:13.40},radius:200}}],"
                + "actions:[{entityId:'dev_light_1',actionExecutor:'dpIssue',executorProperty:{'1':true}}]}"));
        // dps is the device's live data-point object, so writing false resets the light and the
        // asserts read the state the scene set.
        JSONObject dps = TuyaCloud.get().findDevice("dev_light_1").getJSONObject("dps");
        dps.put("1", false);
        Bundle light = new Bundle();
        light.putString("devId", "dev_light_1");
        screens.route("devManualAndSmart", light);

        screens.check("Enabled", true);
        // Switching on while already inside the fence runs the action immediately.
        assertTrue(dps.getBooleanValue("1"));

        dps.put("1", false);
        // Leaving and then coming back produces an enter event, which runs the scene again.
        gps.simulateLocation(at(52.60));
        gps.simulateLocation(at(52.52));
        SceneScreens.idle();
        assertTrue(dps.getBooleanValue("1"));

        dps.put("1", false);
        // Switching off removes the fence, so the same leave-and-return must leave the light off.
        screens.check("Enabled", false);
        gps.simulateLocation(at(52.60));
        gps.simulateLocation(at(52.52));
        SceneScreens.idle();
        assertFalse(dps.getBooleanValue("1"));
    }
}

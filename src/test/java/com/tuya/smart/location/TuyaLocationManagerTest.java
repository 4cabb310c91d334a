package com.tuya.smart.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.tuya.smart.location.util.TuyaLocationManager;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The phone's position (the account's location service) reaches an open weather condition, which shows the city there. */
@RunWith(RobolectricTestRunner.class)
public class TuyaLocationManagerTest {

    @Test
    public void aFixOfThePhoneGivesTheWeatherConditionItsCity() {
        SceneScreens screens = new SceneScreens();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // a fresh process: no manager yet (each test has its own application), no position known
        ReflectionHelpers.setStaticField(TuyaLocationManager.class, "instance", null);
        TuyaSdk.setLatAndLong("", "");
        // the fix comes within the 15 s attempt: its timer's thread waits (SystemClock.sleep takes no time here)
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        screens.route("createScene", new Bundle());
        screens.click("When the weather changes");
        // the seeded home has no position: the screen offers the phone's
        screens.click("Temperature");
        screens.clickInDialog("Use the phone's location");
        assertFalse(screens.shows("City: Springfield"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.78);
        fix.setLongitude(-89.65);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        SceneScreens.idle();

        assertTrue(screens.shows("City: Springfield"));
        assertEquals(39.78, TuyaLocationManager.getInstance(app).getLocation().getLat(), 1e-6);
    }
}

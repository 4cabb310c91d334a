/*
 * Drives a whole location update. A verification code and a registration with country code 86 go
 * to the TuyaCloud test backend, the fine-location permission is granted, one network fix is
 * simulated, and the update then gets up to 20 seconds of looper time. The checks cover the single
 * stored location record, the manager's own coordinates and the longitude handed to TuyaSdk.
 */
package com.tuya.chinalocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.location.util.TuyaLocationManager;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** A +86 account locates through AMap, whose GCJ-02 fix the app turns back into WGS-84. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationTest {

    @Test
    public void aChinaAccountsAmapFixIsStoredInWgs84() {
        Context app = RuntimeEnvironment.getApplication();
        TuyaCloud.reset(null);
        String phone = "13800138000";
        // The backend hands back the code it issued, and the registration below must present that
        // code.
        String code = TuyaCloud.get().sendVerifyCode(phone);
        TuyaHomeSdk.getUserInstance().registerWithUserName(phone, "AY", "86", code, "pass1234", new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // Throwing here surfaces a registration error instead of letting the test go on
                // without an account.
                throw new AssertionError(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the manager lives once a process; each test has its own application
        ReflectionHelpers.setStaticField(TuyaLocationManager.class, "instance", null);

        // Tian'anmen in AMap's GCJ-02; in WGS-84 it is 39.9087, 116.3975 (about 530 m west, 156 m south)
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.910103);
        fix.setLongitude(116.403744);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TuyaLocationManager.getInstance(app).updateLocation();
        // Advances main-looper time by 20 seconds, so the update's posted and delayed steps run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        List<JSONObject> saved = TuyaCloud.get().getRecords("tuya.m.app.location");
        assertEquals(1, saved.size());
        assertEquals("amap", saved.get(0).getString("locationType"));
        // A tolerance of 3e-5 degrees is a few metres, far below the roughly 530 m and 156 m
        // shift, so a fix left unconverted fails these checks.
        assertEquals(39.9087, TuyaLocationManager.getInstance(app).getLocation().getLat(), 3e-5);
        assertEquals(116.3975, TuyaLocationManager.getInstance(app).getLocation().getLon(), 3e-5);
        assertEquals(116.3975, Double.parseDouble(TuyaSdk.getLongitude()), 3e-5);
    }
}

/*
 * Tests the map location picker opened from the add-home page. The Play-services check is shadowed
 * to succeed, and Geocoder is replaced by one that names a street by longitude. The test gives the
 * phone a last known position, opens the map from the caller, taps east of the centre and waits
 * for the confirm button. It then checks the result extras and that the caller shows the returned
 * address once the result is passed back.
 */
package com.tuya.smart.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.family.activity.AddPlaceActivity;
import com.tuya.smart.map.ui.MapActivity;
import com.tuya.smart.scan.ScanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Route "map_location_setting" from the add-home page: locate, tap a point, confirm, and the page shows its address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapPickerTest.PlayServicesPresent.class, MapPickerTest.StreetGeocoder.class}, instrumentedPackages = "com.google.android.gms.common")
public class MapPickerTest {

    /** A phone with Play services (the host has none). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            // 0 is ConnectionResult.SUCCESS, so the app takes the Google map path.
            return 0;
        }
    }

    /** The phone's geocoder: every point east of 13.40 lies on one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setCountryName("Germany");
            address.setLocality("Berlin");
            address.setThoroughfare(longitude > 13.40 + 1e-6 ? "Unter den Linden" : "Alexanderplatz");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void pickedPointGoesBackToTheCaller() throws Exception {
        ScanTest.login();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        // The map centres on this fix: 52.52, 13.40.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AddPlaceActivity caller = Robolectric.buildActivity(AddPlaceActivity.class).setup().get();
        caller.findViewById(R.id.aiv_place_location).performClick();
        // Opened for a result, so the caller gets the picked point back through onActivityResult
        // at the end.
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View mapView = ((ViewGroup) map.findViewById(R.id.fl_map)).getChildAt(0);
        // 100 px right of centre at the same height moves only the longitude east. So the latitude
        // stays 52.52 and the longitude differs from 13.40.
        float x = mapView.getWidth() / 2f + 100;
        float y = mapView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and up at the same point and time form a tap on the map view.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = map.findViewById(R.id.btn_map_confirm);
        // The confirm button is enabled only once the picked point is processed. Real sleeps give
        // that work time, each idle runs what it posted back, and the wait stops after about 50 ×
        // 20 ms = 1 s.
        for (int i = 0; i < 50 && !confirm.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        confirm.performClick();

        assertTrue(map.isFinishing());
        // The caller receives this same result code when the result is passed back below.
        assertEquals(10001, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(52.52, result.getDoubleExtra("lat", 0), 1e-9);
        assertNotEquals(13.40, result.getDoubleExtra("lng", 0), 1e-6);
        assertEquals("Berlin", result.getStringExtra("city"));
        String picked = result.getStringExtra("address");
        // The message shows the actual address if the street check fails.
        assertTrue(picked, picked.contains("Unter den Linden"));

        // Results aren't delivered between hand-built activities, so the map's answer is passed to
        // the caller here.
        shadowOf(caller).receiveResult(open, 10001, result);
        assertTrue(hasText(caller.findViewById(R.id.aiv_place_location), picked));
    }

    // Depth-first; true only when some TextView's text equals the whole string.
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

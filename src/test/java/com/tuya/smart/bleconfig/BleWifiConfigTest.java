/*
 * Exercises the wifi_ble_normal_config route. The test logs in and grants fine location, then
 * opens the config page for result with a key_uuid. It types an SSID and password and presses
 * Next, then checks three things: the device landed in home 1001, the result page shows its name,
 * and Done returns RESULT_OK with the device id.
 */
package com.tuya.smart.bleconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bleconfig.activity.BleWifiConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The route wifi_ble_normal_config: the Wi-Fi network is handed to the device over Bluetooth, and the result page answers it. */
@RunWith(RobolectricTestRunner.class)
public class BleWifiConfigTest {

    @Test
    public void joinsTheWifiDeviceToTheHomeAndAnswersItsId() {
        // Resetting TuyaCloud before login fixes the homes and devices that the asserts read; the
        // idle runs anything the reset posted.
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // with location granted, Next checks the network's band (the Wi-Fi helper, set up at the start)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // A plain host activity is needed for UrlRouter to start the page from, and its shadow
        // records the intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", "blewifi-0001");
        // A request code makes the router start the page for a result, so the intent is read from
        // the for-result queue below.
        UrlRouter.execute(UrlRouter.makeBuilder(from, "wifi_ble_normal_config", bundle).setRequestCode(914));
        BleWifiConfigActivity page = Robolectric.buildActivity(BleWifiConfigActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) page.findViewById(R.id.et_wifi_ssid)).setText("HomeWifi");
        ((EditText) page.findViewById(R.id.et_wifi_password)).setText("secret123");
        // Next checks the network band and then hands the SSID and password to the device over
        // Bluetooth; five seconds of looper time let pairing and joining the home complete.
        page.findViewById(R.id.btn_wifi_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1001L, TuyaCloud.get().getDevice("bleblewifi-0001").getLongValue("homeId"));
        assertEquals("Wi-Fi light", ((TextView) page.findViewById(R.id.tv_dev_name)).getText().toString());
        // Done on the result page finishes it with the answer the caller receives.
        page.findViewById(R.id.btn_bind_success_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("bleblewifi-0001", shadowOf(page).getResultIntent().getStringExtra("key_deviceId"));
    }
}

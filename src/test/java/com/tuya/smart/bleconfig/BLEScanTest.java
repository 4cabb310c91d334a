/*
 * Drives the bleScan route end to end under Robolectric. The test resets TuyaCloud and logs in,
 * then grants Bluetooth and location. It opens the scan screen from a plain host activity and
 * waits for the scanned rows. It clicks Add on the first row, hands the bind screen's result back
 * to the scan screen, and confirms the Added dialog so the panel opens. Robolectric only records
 * started activities, so at each hop the test builds the next activity itself from the recorded
 * intent.
 */
package com.tuya.smart.bleconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.bleconfig.activity.SingleBleConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The route bleScan: with Bluetooth and location on, the devices nearby are listed (mesh nodes told apart), and one is bound and its panel opened. */
@RunWith(RobolectricTestRunner.class)
public class BLEScanTest {

    @Test
    public void listsTheDevicesNearbyAndBindsASingleBluetoothDevice() throws Exception {
        // Resetting TuyaCloud first gives the test a known set of homes and devices; the idle lets
        // any work the reset posted to the main looper run before login.
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The callback throws on error, so a failed login fails the test at once instead of at a
        // later, unrelated assert.
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // The scan screen needs both Bluetooth and location granted, with the adapter and the GPS
        // provider switched on below, before it will scan.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // A bare host activity is needed because UrlRouter starts the target from a context, and
        // its shadow then records the intent to build from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "bleScan", new Bundle()));
        BLEScanActivity scan = Robolectric.buildActivity(BLEScanActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // found devices come from the scanner's worker thread to the main looper
        RecyclerView list = scan.findViewById(R.id.rv_ble_devices);
        // Polls at most 50 times: each pass sleeps 20 ms of real time so the scanner thread can
        // post, then advances the main looper by 100 ms. The loop ends as soon as the adapter
        // holds two items, which bounds the wait at about one second of real time.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // RecyclerView only creates child views during layout, so it is measured and laid out at
        // 480x800 by hand; without this getChildCount is 0 and rows stays empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_ble_device_name)).getText().toString());
        }
        // Rows come out in child order, top to bottom, so the plug is child 0, which the click
        // below relies on.
        assertEquals("[BLE plug, Wi-Fi light, Mesh bulb]", rows.toString());

        // "Add" on the plug binds it (route single_ble_config), and the scan screen hears the result
        list.getChildAt(0).findViewById(R.id.tv_ble_device_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Add starts the bind screen for a result, so the intent is read from the for-result queue
        // rather than the plain one.
        ShadowActivity.IntentForResult bind = shadowOf(scan).getNextStartedActivityForResult();
        // receiveResult below locates the pending request by this same intent, so the result
        // arrives under code 913.
        assertEquals(913, bind.requestCode);
        ActivityController<SingleBleConfigActivity> binding = Robolectric.buildActivity(SingleBleConfigActivity.class, bind.intent).setup();
        // Three seconds of looper time let the binding finish and set its result before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The bind screen answers the device id under key_deviceId, and the cloud record shows the
        // device placed in home 1001.
        assertEquals("bleble-0001", shadowOf(binding.get()).getResultIntent().getStringExtra("key_deviceId"));
        assertEquals(1001, TuyaCloud.get().getDevice("bleble-0001").getLongValue("homeId"));
        shadowOf(scan).receiveResult(bind.intent, Activity.RESULT_OK, shadowOf(binding.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog, which here is the one the scan
        // screen opens on the OK result.
        android.app.Dialog added = ShadowDialog.getLatestDialog();
        assertEquals("Added", ((TextView) added.findViewById(com.tuya.smart.R.id.tv_title)).getText().toString());

        // "View device": the home page opens the new device's panel
        ActivityController<FamilyHomeActivity> home = Robolectric.buildActivity(FamilyHomeActivity.class,
                new Intent(app, FamilyHomeActivity.class).putExtra("tab", "ty_device")).setup();
        // FamilyHomeActivity is set up on the ty_device tab before the click, because it is the
        // screen that opens the panel once the dialog's confirm is pressed.
        added.findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent panel = shadowOf(app).getNextStartedActivity();
        // Other activities may have been started on the application first, so the loop drains the
        // queue until it finds the panel activity or runs out (null).
        while (panel != null && !BasePanelReactActivity.class.getName().equals(panel.getComponent().getClassName())) {
            panel = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no panel opened", panel);
        assertEquals("bleble-0001", panel.getStringExtra("devId"));
        home.pause().stop().destroy();
    }
}

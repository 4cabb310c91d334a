/*
 * Checks two popups after the shared log-in from ScanTest. The first test runs the popup config
 * service's scan, lets simulated time pass until it starts the popup activity, builds that
 * activity from the very intent that was started and follows its add button to the Bluetooth scan.
 * The second opens the show_popup_window route over a plain activity and looks for a showing
 * PopupWindow.
 */
package com.tuya.smart.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ble.api.BlePopupConfigService;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.popup.ui.ConfigPopupWindowsActivity;
import com.tuya.smart.scan.ScanTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The background Bluetooth scan pops up the devices found; "Add" goes on to the Bluetooth scan. The personal panel (show_popup_window). */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @Before
    public void setUp() {
        // The scan and the popup work for a logged-in account, so the shared login runs before
        // each test.
        ScanTest.login();
    }

    @Test
    public void scanPopsUpFoundDevicesAndAddGoesToBleScan() {
        BlePopupConfigService service = MicroContext.findServiceByInterface(BlePopupConfigService.class.getName());
        service.startPopupConfigScan(false);
        // Moves the main looper's clock six seconds ahead so that work the scan posts with a delay
        // runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no popup", intent);
        assertEquals(ConfigPopupWindowsActivity.class.getName(), intent.getComponent().getClassName());
        // Building the popup from the captured intent gives it the same key_device_json extra that
        // the checks below count.
        ConfigPopupWindowsActivity popup = Robolectric.buildActivity(ConfigPopupWindowsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = popup.findViewById(R.id.ll_container);
        // The number of device strings in the intent is the count every later check compares
        // against: one row per device, the number in the title, and the same count handed on to
        // the Bluetooth scan.
        int found = intent.getStringArrayListExtra("key_device_json").size();
        assertTrue(found > 0);
        assertEquals(found, rows.getChildCount());
        assertTrue(((TextView) popup.findViewById(R.id.tv_popup_title)).getText().toString().contains(String.valueOf(found)));
        popup.findViewById(R.id.tv_add_device).performClick();
        Intent ble = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BLEScanActivity.class.getName(), ble.getComponent().getClassName());
        // The list passed on must keep every found device, not only the one clicked.
        assertEquals(found, ble.getStringArrayListExtra("key_device_json").size());
    }

    @Test
    public void showPopupWindowShowsThePersonalPanel() {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The route is opened from an activity rather than the application, since a PopupWindow
        // needs a window to show over.
        UrlRouter.execute(UrlRouter.makeBuilder(page, "show_popup_window"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        assertTrue(window.isShowing());
    }
}

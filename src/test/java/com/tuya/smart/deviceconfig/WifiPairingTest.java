/*
 * Exercises the Wi-Fi device-adding flow under Robolectric. Each test opens the add-device picker
 * through the "config_device" route and taps the "Socket (Wi-Fi)" row, then walks the tips, Wi-Fi
 * form, pairing run and result or failure pages, checking what the cloud and local storage hold
 * afterwards. setUp logs in before every test and tearDown closes the pages through
 * ConfigTestSupport, so one test's activities do not leak into the next. clickText and find locate
 * a list row by its visible text, and fillWifi submits the Wi-Fi form. Pairing runs are waited out
 * with ConfigTestSupport's idle and idleFor helpers.
 */
package com.tuya.smart.deviceconfig;

import static com.tuya.smart.deviceconfig.ConfigTestSupport.device;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.idle;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiConfigActivity;
import com.tuya.smart.deviceconfig.wifi.activity.WifiHotspotTipActivity;
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity;
import com.tuya.smart.utils.AES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheStore;

/** Adding a Wi-Fi device from the add-device picker: the kind, its tips, the Wi-Fi form, the run and the result. */
@RunWith(RobolectricTestRunner.class)
public class WifiPairingTest {

    @Before
    public void setUp() {
        ConfigTestSupport.login();
    }

    /**
     * Measures and lays the list out at a fixed 1080x1920 first, because a RecyclerView only
     * creates its row views during layout; without this getChildCount stays 0 and every lookup
     * fails. It then clicks the first row whose subtree holds a TextView with exactly this text,
     * and fails the test with an AssertionError naming the text if no row matches.
     */
    static void clickText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row view must be a ViewGroup for this cast to hold.
            if (find((ViewGroup) list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search that stops at the first match; contentEquals compares characters, so
     * styled (spanned) text still matches its plain string.
     */
    private static boolean find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
            if (v instanceof ViewGroup && find((ViewGroup) v, text)) return true;
        }
        return false;
    }

    static void fillWifi(Activity page, String ssid, String password) {
        ((EditText) page.findViewById(R.id.et_wifi_ssid)).setText(ssid);
        ((EditText) page.findViewById(R.id.et_wifi_password)).setText(password);
        // Both fields are filled before the click, so the next step reads the entered SSID and
        // password.
        page.findViewById(R.id.btn_wifi_next).performClick();
        // Lets the work posted by the click run before the caller asserts.
        idle();
    }

    @After
    public void tearDown() {
        ConfigTestSupport.closeAll();
    }

    @Test
    public void ezModeAddsTheWaitingDeviceToTheHomeAndKeepsThePassword() {
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity picker = next(ConfigAllDMSActivity.class);
        idle();
        clickText(picker.findViewById(R.id.rv_config_right), "Socket (Wi-Fi)");
        DeviceEzConfigActivity ez = next(DeviceEzConfigActivity.class);
        // The light-state option is chosen before the Wi-Fi form is filled, matching the order the
        // EZ page expects.
        ez.findViewById(R.id.status_light_option).performClick();
        idle();
        fillWifi(ez, "HomeWifi", "secret123");
        idle();

        // 1001 is the logged-in account's home, so the device found by the run was bound to it.
        assertEquals(1001L, device("dev_light_2").getLongValue("homeId"));
        TextView result = ez.findViewById(R.id.tv_bind_success_title);
        assertNotNull(result);
        assertEquals("1 device(s) added", result.getText().toString());
        // the password saved for the network is read back under the Wi-Fi form's key
        String saved = StorageHelper.getStringValue("TY_WIFI_PASSWDHomeWifi", null);
        // The value is stored AES-encrypted, so it is decrypted with the presenter's key before
        // being compared with the typed password.
        assertEquals("secret123", AES.decryptString(saved, WifiChooseFragmentPresenter.S_PS_AES_KEY));
        assertTrue(ez.findViewById(R.id.config_tip_content).getVisibility() != View.VISIBLE);
        // the room picked on the result page is the one that Done puts the device in
        RecyclerView rows = ez.findViewById(R.id.rv_bind_success_devices);
        // A spec of 0 is UNSPECIFIED, so each row gets its natural size before layout creates the
        // rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.tv_dev_room).performClick();
        // The room choice opens as a dialog, and the latest dialog's list is searched for the
        // "Bedroom" row.
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.rv_text), "Bedroom");
        ez.findViewById(R.id.btn_bind_success_done).performClick();
        idle();
        // 2002 is the room picked in the dialog, so Done saved the choice made on the result page.
        assertEquals(2002L, device("dev_light_2").getLongValue("roomId"));
    }

    @Test
    public void withTheNewFlowOnAWifiKindOpensTheWifiPageAndTheLightStateStartsEzPairing() {
        // Turns on the new-interaction flag before routing; with it set, the Wi-Fi kind leads to
        // WorkWifiChooseActivity instead of the EZ page.
        RuntimeEnvironment.getApplication().getSharedPreferences("tuya_config", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("device_config:config/is_use_new_interaction", true).commit();
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity picker = next(ConfigAllDMSActivity.class);
        idle();
        clickText(picker.findViewById(R.id.rv_config_right), "Socket (Wi-Fi)");
        // Only the started intent is checked here; the test then does itself what the Wi-Fi page
        // would do and starts the light-state page directly.
        ConfigTestSupport.nextIntent(WorkWifiChooseActivity.class);
        // the network that the Wi-Fi page keeps for the pages after it
        ConfigConstant.setCurrentSsid("HomeWifi");
        ConfigConstant.setCurrentPass("secret123");

        DeviceWifiConfigActivity.actionStart(picker, "HomeWifi", "secret123");
        DeviceWifiConfigActivity lightState = next(DeviceWifiConfigActivity.class);
        // The quick-blink state starts EZ pairing, which runs on DeviceConfigAndResultActivity.
        lightState.findViewById(R.id.rl_config_status_quick).performClick();
        idle();
        next(DeviceConfigAndResultActivity.class);
        ConfigTestSupport.idleFor(5);
        assertEquals(1001L, device("dev_light_2").getLongValue("homeId"));
    }

    @Test
    public void withTheNewFlowAnEzRunThatFindsNoDeviceOpensTheFailurePageAndCountsIt() {
        // Clearing the pending activator records leaves the run with no device to find, so it ends
        // in failure.
        TuyaCloud.get().getRecords("activator.pending").clear();
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity picker = next(ConfigAllDMSActivity.class);
        idle();
        clickText(picker.findViewById(R.id.rv_config_right), "Socket (Wi-Fi)");
        ConfigTestSupport.nextIntent(DeviceEzConfigActivity.class);
        ConfigConstant.setCurrentSsid("HomeWifi");
        ConfigConstant.setCurrentPass("secret123");

        DeviceWifiConfigActivity.actionStart(picker, "HomeWifi", "secret123");
        next(DeviceWifiConfigActivity.class).findViewById(R.id.rl_config_status_quick).performClick();
        idle();
        next(DeviceConfigAndResultActivity.class);
        // Waits long enough for the run to give up and open the failure page.
        ConfigTestSupport.idleFor(121);
        // CONFIG_WAY 1 marks the failed run as an EZ run; -1 would mean the extra was missing.
        assertEquals(1, ConfigTestSupport.nextIntent(ConfigFailureActivity.class).getIntExtra("CONFIG_WAY", -1));
        // The EZ failure counter goes from nothing to 1 after this single failed run.
        assertEquals(1, CacheStore.getInt("EZ_CONFIG_FAILURE_KEY"));
    }

    @Test
    public void withNoPasswordTheSlowLightStateOpensTheHotspotPage() {
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity picker = next(ConfigAllDMSActivity.class);
        idle();
        clickText(picker.findViewById(R.id.rv_config_right), "Socket (Wi-Fi)");
        ConfigTestSupport.nextIntent(DeviceEzConfigActivity.class);

        // A null password is passed to check how the missing value reaches the next page.
        DeviceWifiConfigActivity.actionStart(picker, "HomeWifi", null);
        next(DeviceWifiConfigActivity.class).findViewById(R.id.rl_config_status_slow).performClick();
        idle();
        // The null password arrives at the hotspot page as an empty string, not null.
        assertEquals("", ConfigTestSupport.nextIntent(WifiHotspotTipActivity.class).getStringExtra("password"));
    }

    @Test
    public void theResetGuideLeadsThroughTheHotspotPageToHotspotPairing() {
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity picker = next(ConfigAllDMSActivity.class);
        idle();
        clickText(picker.findViewById(R.id.rv_config_right), "Socket (Wi-Fi)");
        next(DeviceEzConfigActivity.class);
        // the network that the Wi-Fi page keeps for the pages after it
        ConfigConstant.setCurrentSsid("HomeWifi");
        ConfigConstant.setCurrentPass("secret123");

        // Opens the reset guide in AP (hotspot) mode, so it leads on to the hotspot page.
        DeviceResetActivity.Companion.actionStart(picker, ConfigModeEnum.AP.getType());
        DeviceResetActivity reset = next(DeviceResetActivity.class);
        idle();
        // Next stays disabled until the user confirms the device was reset; the tap on
        // tvConfirmDesc enables it.
        assertFalse(reset.findViewById(R.id.tvNext).isEnabled());
        reset.findViewById(R.id.tvConfirmDesc).performClick();
        reset.findViewById(R.id.tvNext).performClick();
        idle();
        WifiHotspotTipActivity hotspot = next(WifiHotspotTipActivity.class);
        hotspot.findViewById(R.id.tvConfirm).performClick();
        next(DeviceConfigAndResultActivity.class);
        // Waits for the hotspot run to find the device before its home is checked.
        ConfigTestSupport.idleFor(5);
        assertEquals(1001L, device("dev_light_2").getLongValue("homeId"));
    }
}

/*
 * Tests the discovery flows against the cloud's demo data. setUp logs in, grants fine location,
 * enables GPS, gives Wi-Fi an empty scan list and clears the Bluetooth cache before each test.
 * Screens are followed with ConfigTestSupport, and tearDown closes them and stops the Bluetooth
 * scan, so one test's scan does not run into the next. Work done off the main thread is awaited
 * with waitFor or a similar loop that alternates sleeping and draining the main looper.
 */
package com.tuya.smart.deviceconfig;

import static com.tuya.smart.deviceconfig.ConfigTestSupport.device;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.idle;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.idleFor;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.discover.BleScanServiceManager;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideFirstActivity;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideSecondActivity;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Devices found by the home page's Bluetooth scan, the Bluetooth + Wi-Fi flow, the product search and the guides. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndGuideTest {

    @Before
    public void setUp() {
        ConfigTestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        // Clears devices remembered from earlier scans, so a scan starts with nothing already
        // found.
        TuyaHomeSdk.getBleOperator().clearLeCache();
    }

    @After
    public void tearDown() {
        ConfigTestSupport.closeAll();
        BleScanServiceManager.getInstance().stopBleScan();
    }

    private static DeviceConfigService service() {
        return MicroContext.findServiceByInterface(DeviceConfigService.class.getName());
    }

    @Test
    public void homePageScanFindsABluetoothDeviceThatThePopupPairs() {
        // A one-element array lets the lambda set a flag that the test reads afterwards.
        boolean[] told = new boolean[1];
        service().registerBleScanResponseListener(() -> told[0] = true);
        service().startBleScan();
        idle();
        assertTrue(told[0]);

        // Opens the discovery popup; its title counts the two devices found, and its right-hand
        // link opens the full list as another screen of the same class.
        service().popResponseView();
        DiscoverBleDeviceListActivity popup = next(DiscoverBleDeviceListActivity.class);
        idle();
        assertEquals("2 device(s) found nearby", ((TextView) popup.findViewById(R.id.tv_discover_title)).getText().toString());
        popup.findViewById(R.id.tv_discover_right).performClick();
        DiscoverBleDeviceListActivity list = next(DiscoverBleDeviceListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv);
        // Measuring with UNSPECIFIED specs and laying out makes the list create rows; the first
        // row's add button binds bleble-0001.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        idle();
        // The extra second lets delayed tasks of the binding run before the cloud is read and the
        // success page is taken.
        idleFor(1);
        assertEquals(1001L, device("bleble-0001").getLongValue("homeId"));
        next(DeviceBaseBindSuccessActivity.class);
    }

    @Test
    public void bluetoothWifiDeviceJoinsTheGivenWifiThroughTheProgressPage() {
        service().startBleScan();
        idle();
        Activity home = ConfigTestSupport.open(Activity.class, null);
        // ConfigConstant gets the same SSID and password that are passed to the Wi-Fi action,
        // along with the token "tok1".
        ConfigConstant.setCurrentSsid("HomeWifi");
        ConfigConstant.setCurrentPass("secret123");
        BleScanServiceManager.getInstance().startBleWifiAction(home, "HomeWifi", "secret123", "tok1");
        DeviceConfigAndResultActivity page = next(DeviceConfigAndResultActivity.class);
        // Five seconds of looper time let the device join, after which the page's view pager must
        // be on its second page, index 1.
        idleFor(5);
        assertEquals("HomeWifi", device("bleblewifi-0001").getString("ssid"));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        // read back as the Wi-Fi page reads it
        assertEquals("secret123", com.tuya.smart.utils.AES.decryptString(StorageHelper.getStringValue("TY_WIFI_PASSWDHomeWifi", null),
                com.tuya.smart.deviceconfig.wifi.fragment.BaseWorkWifiChooseFragment.AES_KEY));
    }

    /** Runs the main looper until the condition holds (work of the search runs on its own threads). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 150 tries 20 ms apart, about three seconds of waiting, before the final assertion.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("condition not met", condition.getAsBoolean());
    }

    @Test
    public void nearbySearchListsWhatItFoundAndBindsTheGatewayChosen() throws InterruptedException {
        // The Bluetooth adapter is switched on and a connected Wi-Fi network is reported before
        // the picker's auto scan starts.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity picker = next(ConfigAllDMSActivity.class);
        picker.findViewById(R.id.tv_config_auto_scan).performClick();
        idle();
        android.view.ViewGroup found = picker.findViewById(R.id.fl_search_found);
        // The search is done once fl_search_found holds three views.
        waitFor(() -> found.getChildCount() == 3);

        picker.findViewById(R.id.btn_search_next).performClick();
        ScanConfigFindDeviceActivity list = next(ScanConfigFindDeviceActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_gateway_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only the row named "Zigbee gateway" is tapped.
            if ("Zigbee gateway".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_gateway_name)).getText())) {
                rows.getChildAt(i).findViewById(R.id.tv_gateway_action).performClick();
            }
        }
        // The bind page is started for a result, so it is read from the list's own shadow and
        // opened by hand. Its result is then handed back with receiveResult, which leads the list
        // to open the completion page.
        android.content.Intent bind = shadowOf(list).getNextStartedActivityForResult().intent;
        FreeScanDeviceBindActivity page = ConfigTestSupport.open(FreeScanDeviceBindActivity.class, bind);
        idle();
        assertEquals(1001L, device("dev_gw_1").getLongValue("homeId"));
        shadowOf(list).receiveResult(bind, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        next(FreeScanConfigCompleteActivity.class);
    }

    @Test
    public void productSearchShowsTheKindsNamedLikeTheKey() throws InterruptedException {
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity picker = next(ConfigAllDMSActivity.class);
        idle();
        EditText search = picker.findViewById(R.id.et_config_search);
        search.setText("camera");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would; exactly one kind
        // must match "camera".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = picker.findViewById(R.id.rv_config_right);
        // the search runs on a worker thread and answers on the main one
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void firstGuideOpensOnceForAnEmptyHomeAndThePickerOpensTheSecondWhenTheNewFlowIsOn() throws InterruptedException {
        // commit writes the new-interaction switch synchronously, so it is set before the guide
        // checks and the picker read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("tuya_config", Context.MODE_PRIVATE).edit()
                .putBoolean("device_config:config/is_use_new_interaction", true).commit();
        // Removes every device of home 1001, leaving the home empty.
        for (Object d : TuyaHomeSdk.getDataInstance().getHomeDeviceList(1001L)) {
            com.tuya.sdk.cloud.TuyaCloud.get().removeDevice(((com.tuya.smart.sdk.bean.DeviceBean) d).getDevId());
        }
        service().judgeConfigGuide();
        DeviceConfigGuideFirstActivity guide = next(DeviceConfigGuideFirstActivity.class);
        guide.findViewById(R.id.tv_button).performClick();
        // The first guide's button stores guide_first, and with it set, the next judgeConfigGuide
        // starts no screen.
        assertTrue(StorageHelper.getBooleanValue("guide_first"));
        service().judgeConfigGuide();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        // the picker opens the second guide with the cloud's guide pages
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        next(ConfigAllDMSActivity.class);
        // The second guide starts only after the picker has fetched the guide pages, so the test
        // waits for any started screen before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        DeviceConfigGuideSecondActivity second = next(DeviceConfigGuideSecondActivity.class);
        assertEquals("Power on the device", ((TextView) second.findViewById(R.id.tv_guide_title)).getText().toString());
    }
}

/*
 * Walks the add-device flows screen by screen with Robolectric. Every test starts with the picker
 * opened by openPicker, clicks through to a pairing page, and drains the main looper. It then
 * checks the device record the cloud now holds and the result page's "N device(s) added" title.
 * Screens are followed with ConfigTestSupport.next, which consumes the next started intent, so
 * each click that starts a screen needs exactly one next of the expected class. Tests shape cloud
 * state beforehand by editing its pending-activation records, and tearDown destroys every screen
 * opened through the support class.
 */
package com.tuya.smart.deviceconfig;

import static com.tuya.smart.deviceconfig.ConfigTestSupport.device;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.idle;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.idleFor;
import static com.tuya.smart.deviceconfig.ConfigTestSupport.next;
import static com.tuya.smart.deviceconfig.WifiPairingTest.clickText;
import static com.tuya.smart.deviceconfig.WifiPairingTest.fillWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.gprs.activity.DeviceScanActivity;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.SubDeviceConfigHelpListActivity;
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity;
import com.tuya.smart.deviceconfig.wired.activity.AddChildDevActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.CacheStore;

/** The pairing modes of the add-device picker (AP, camera QR, wired gateway and its sub-devices), scanned codes, and a run that finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class ClassicFlowsTest {
    /**
     * The picker opened before each test; the wired-gateway test replaces it after closing every
     * screen.
     */
    private ConfigAllDMSActivity picker;

    @Before
    public void openPicker() {
        // login resets the cloud, so each test starts from the same demo home and pending devices.
        ConfigTestSupport.login();
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        picker = next(ConfigAllDMSActivity.class);
        idle();
    }

    /**
     * Tab 0 clicks nothing on the left and uses the category the picker shows first; tab 1 clicks
     * "Security", and any higher tab clicks "Gateways". The kind is clicked without idling
     * afterwards, so the caller reads the started screen next.
     */
    private void pick(int tab, String kind) {
        if (tab > 0) {
            clickText(picker.findViewById(R.id.rv_config_left), tab == 1 ? "Security" : "Gateways");
            idle();
        }
        clickText(picker.findViewById(R.id.rv_config_right), kind);
    }

    /**
     * Fails with "no result page" when the view is missing, instead of a NullPointerException in
     * the caller.
     */
    private static TextView resultTitle(Activity page) {
        TextView title = page.findViewById(R.id.tv_bind_success_title);
        assertNotNull("no result page", title);
        return title;
    }

    @After
    public void tearDown() {
        ConfigTestSupport.closeAll();
    }

    @Test
    public void apModeJoinsTheDeviceHotspotThenAddsIt() {
        // The EZ screen started by the pick is taken off the started-intent queue but not driven;
        // pairing goes through the AP page opened directly.
        pick(0, "Socket (Wi-Fi)");
        next(DeviceEzConfigActivity.class);
        DeviceApConfigActivity page = pairOverAp();
        // The cloud's record for dev_light_2 must carry homeId 1001, the home that all these tests
        // check.
        assertEquals(1001L, device("dev_light_2").getLongValue("homeId"));
        assertEquals("1 device(s) added", resultTitle(page).getText().toString());
    }

    @Test
    public void twoDevicesOfOneProductPairedTogetherAreBothAdded() {
        // Clones the first pending activation and changes only its devId, so the two pending
        // devices differ in nothing else.
        com.alibaba.fastjson.JSONObject twin = (com.alibaba.fastjson.JSONObject) TuyaCloud.get().getRecords("activator.pending").get(0).clone();
        twin.put("devId", "dev_light_3");
        TuyaCloud.get().getRecords("activator.pending").add(twin);
        // This test goes straight to the AP page without using the picker; both devices must end
        // up in the home, and the title must count 2.
        DeviceApConfigActivity page = pairOverAp();
        assertEquals(1001L, device("dev_light_3").getLongValue("homeId"));
        assertEquals("2 device(s) added", resultTitle(page).getText().toString());
    }

    /** The AP page joins the home Wi-Fi and pairs what the cloud has pending. */
    private static DeviceApConfigActivity pairOverAp() {
        Intent ap = new Intent(RuntimeEnvironment.getApplication(), DeviceApConfigActivity.class).putExtra("extra_config_from_change", true);
        DeviceApConfigActivity page = ConfigTestSupport.open(DeviceApConfigActivity.class, ap);
        idle();
        fillWifi(page, "HomeWifi", "secret123");
        // The confirm click starts pairing, and the idle after it lets the pairing callbacks run
        // before the caller checks the cloud.
        page.findViewById(R.id.tv_double_confirm).performClick();
        idle();
        return page;
    }

    @Test
    public void aCategoryListWithNoKindLeftGivesAnEmptyPicker() {
        // Empties the first category's kind list in the cloud's scheme record, then opens a second
        // picker, which must load the emptied list; the picker from @Before stays open but unused.
        TuyaCloud.get().getRecords("tuya.m.category.scheme.level.one").get(0).getJSONArray("level1List").clear();
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        ConfigAllDMSActivity again = next(ConfigAllDMSActivity.class);
        idle();
        // The right grid must have no items at all when the first category has nothing to show.
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_config_right)).getAdapter().getItemCount());
    }

    @Test
    public void cameraReadsTheQrCodeOfTheWifiThenIsAdded() {
        // The option click and the Wi-Fi form must both come before btn_next, which draws the QR
        // code from the Wi-Fi entered.
        pick(1, "Camera");
        DeviceCameraConfigActivity page = next(DeviceCameraConfigActivity.class);
        page.findViewById(R.id.status_light_option).performClick();
        idle();
        fillWifi(page, "HomeWifi", "secret123");
        page.findViewById(R.id.btn_next).performClick();
        idle();
        // A non-null drawable shows that a QR image was produced; the test does not decode it.
        assertNotNull(((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable());
        // Confirming pairs the pending camera, dev_cam_new, into the home.
        page.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals(1001L, device("dev_cam_new").getLongValue("homeId"));
        assertEquals("1 device(s) added", resultTitle(page).getText().toString());
    }

    @Test
    public void wiredGatewayFoundOnTheLanIsBoundThenTakesASubDevice() {
        // Each idleFor(1) advances the looper clock by a second, so tasks posted with a delay,
        // such as opening the gateway list and filling it, get to run.
        pick(2, "Zigbee gateway (wired)");
        next(DeviceWcConfigActivity.class);
        idleFor(1);
        GatewayListActivity list = next(GatewayListActivity.class);
        idleFor(1);
        RecyclerView found = list.findViewById(R.id.rv_gateway_list);
        // A RecyclerView creates no rows until it is measured and laid out. measure(0, 0) passes
        // UNSPECIFIED specs, and layout gives the list a 1080x1920 area, after which child 0 is
        // the first gateway found.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).findViewById(R.id.tv_gateway_action).performClick();
        idle();
        assertEquals(1001L, device("dev_gw_1").getLongValue("homeId"));
        assertEquals("1 device(s) added", resultTitle(list).getText().toString());
        // Done closes the result page, every screen is then closed, and a new picker is opened.
        // The second half thus starts like a fresh test, except that dev_gw_1 is already bound.
        list.findViewById(R.id.btn_bind_success_done).performClick();
        idle();
        ConfigTestSupport.closeAll();
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "config_device");
        picker = next(ConfigAllDMSActivity.class);
        idle();

        // The Zigbee door sensor first opens a chooser of bound gateways; tapping the first row's
        // action sends pairing through that gateway, as parentId then shows.
        pick(1, "Door sensor (Zigbee)");
        DeviceGatewayChooseActivity gateways = next(DeviceGatewayChooseActivity.class);
        RecyclerView rows = gateways.findViewById(R.id.rv_gateway_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.tv_gateway_action).performClick();
        DeviceGWSubConfigActivity sub = next(DeviceGWSubConfigActivity.class);
        sub.findViewById(R.id.status_light_option).performClick();
        idle();
        // parentId links the new sensor to the gateway bound in the first half.
        assertEquals("dev_gw_1", device("dev_sensor_1").getString("parentId"));
        assertEquals(1001L, device("dev_sensor_1").getLongValue("homeId"));
        assertEquals("1 device(s) added", resultTitle(sub).getText().toString());
    }

    @Test
    public void aHelpPageKeepsItsBridgeWhenAnEarlierHelpPageCloses() {
        // Two help pages load the same URI; the earlier one is destroyed after the later one is
        // created, and the later page's WebView must still expose the "TYSmartConfig" JavaScript
        // interface.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), ConfigDeviceWebViewActivity.class).putExtra("Uri", "https://example.com/help/door_sensor_zigbee");
        ActivityController<ConfigDeviceWebViewActivity> earlier = Robolectric.buildActivity(ConfigDeviceWebViewActivity.class, help).setup();
        ConfigDeviceWebViewActivity later = ConfigTestSupport.open(ConfigDeviceWebViewActivity.class, help);
        earlier.pause().stop().destroy();
        assertNotNull(shadowOf(later.getWebView()).getJavascriptInterface("TYSmartConfig"));
    }

    @Test
    public void gatewaySubDeviceSearchShowsWhatJoinedThenTheResult() throws InterruptedException {
        // The gateway is added straight to the cloud rather than paired, so the test starts at the
        // gateway's own screens.
        com.alibaba.fastjson.JSONObject gateway = new com.alibaba.fastjson.JSONObject();
        gateway.put("devId", "dev_gw_1");
        gateway.put("name", "Zigbee gateway");
        gateway.put("productId", "prod_gw");
        gateway.put("homeId", 1001L);
        TuyaCloud.get().addDevice(gateway);
        Bundle args = new Bundle();
        args.putString("gwId", "dev_gw_1");
        // the gateway's help list shows its sub-device kinds; the one tapped opens its help page
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "device_gw_sub_device_help_list", args);
        RecyclerView kinds = next(SubDeviceConfigHelpListActivity.class).findViewById(R.id.rv);
        // The kinds list fills asynchronously, so waitFor polls the looper until exactly one kind
        // has arrived.
        DiscoverAndGuideTest.waitFor(() -> kinds.getAdapter().getItemCount() == 1);
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        // EXACTLY specs fix the list at 1080x1920. A row that wraps its content must then be
        // shorter than a quarter of that, 480 px; a row matching the parent's height would fail.
        kinds.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly));
        kinds.layout(0, 0, 1080, 1920);
        assertTrue("a kind's row is as tall as its content", kinds.getChildAt(0).getHeight() < 1920 / 4);
        clickText(kinds, "Door sensor (Zigbee)");
        // Only the help page's intent is read, to check that its Uri is the help address for the
        // kind tapped.
        assertEquals("https://example.com/help/door_sensor_zigbee", ConfigTestSupport.nextIntent(ConfigDeviceWebViewActivity.class).getStringExtra("Uri"));
        // The same gwId bundle opens the search page, and draining the looper lets the pending
        // sensor join under dev_gw_1.
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "device_only_search_config_gw_sub", args);
        SubDeviceConfigSearchActivity page = next(SubDeviceConfigSearchActivity.class);
        idle();
        assertEquals("dev_gw_1", device("dev_sensor_1").getString("parentId"));
        android.view.ViewGroup found = page.findViewById(R.id.rlRectContainer);
        assertEquals(2, found.getChildCount());
        // btnComplete ends the search and shows how many sub-devices were added.
        page.findViewById(R.id.btnComplete).performClick();
        idle();
        assertEquals("1 device(s) added", resultTitle(page).getText().toString());
    }

    @Test
    @Config(qualifiers = "w180dp")
    public void subDevicesBeyondTheFreeSpotsOfTheSearchAreaAreStillAdded() {
        // The w180dp qualifier narrows the reported screen width, so the search area has fewer
        // free spots than devices joining.
        com.alibaba.fastjson.JSONObject gateway = new com.alibaba.fastjson.JSONObject();
        gateway.put("devId", "dev_gw_1");
        gateway.put("productId", "prod_gw");
        gateway.put("homeId", 1001L);
        TuyaCloud.get().addDevice(gateway);
        // 7 sub-devices join; at most 6 icons fit side by side on a 180dp wide search area
        for (int i = 2; i <= 7; i++) {
            TuyaCloud.get().getRecords("activator.pending").add(com.alibaba.fastjson.JSONObject.parseObject("{\"mode\":\"subdev\","
                    + "\"parentId\":\"dev_gw_1\",\"devId\":\"dev_sensor_" + i + "\",\"name\":\"Door sensor " + i + "\",\"productId\":\"prod_sensor\"}"));
        }
        Bundle args = new Bundle();
        args.putString("gwId", "dev_gw_1");
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "device_only_search_config_gw_sub", args);
        SubDeviceConfigSearchActivity page = next(SubDeviceConfigSearchActivity.class);
        idle();
        page.findViewById(R.id.btnComplete).performClick();
        idle();
        // The title must count all seven, including those that got no icon spot.
        assertEquals("7 device(s) added", resultTitle(page).getText().toString());
    }

    @Test
    public void aGatewaysSubDeviceKindsListThoseOfItsRadioAndTheOneTappedIsPairedThroughIt() {
        com.alibaba.fastjson.JSONObject gateway = new com.alibaba.fastjson.JSONObject();
        gateway.put("devId", "dev_gw_1");
        gateway.put("name", "Zigbee gateway");
        gateway.put("productId", "prod_gw");
        gateway.put("homeId", 1001L);
        TuyaCloud.get().addDevice(gateway);
        Bundle args = new Bundle();
        args.putString("gwId", "dev_gw_1");
        // Lists the sub-device kinds for the gateway named by gwId; exactly one row is expected,
        // the Zigbee door sensor.
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "presentGatewayCategroy", args);
        AddChildDevActivity kinds = next(AddChildDevActivity.class);
        idle();
        RecyclerView rows = kinds.findViewById(R.id.rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getChildCount());
        assertEquals("Door sensor (Zigbee)", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Tapping the whole row, not a button in it, opens the sub-device page for that kind, and
        // pairing through it sets parentId to the gateway.
        rows.getChildAt(0).performClick();
        DeviceGWSubConfigActivity sub = next(DeviceGWSubConfigActivity.class);
        sub.findViewById(R.id.status_light_option).performClick();
        idle();
        assertEquals("dev_gw_1", device("dev_sensor_1").getString("parentId"));
    }

    @Test
    public void scannedCodesBindTheirDevice() {
        // A plain Activity is opened through the support class to act as the caller of the scan
        // route, so closeAll also destroys it.
        Activity scanner = ConfigTestSupport.open(Activity.class, null);
        Bundle qr = new Bundle();
        // action_name selects the code kind. device_net_conn_multi_ver with a uuid opens the QR
        // pairing page. device_net_conn_bind_nb with an id is checked only through the cloud's
        // record, with no screen taken.
        qr.putString("action_name", "device_net_conn_multi_ver");
        qr.putString("action_data", "{\"uuid\":\"qr-plug-0001\"}");
        UrlRouter.execute(scanner, "device_scan_bind", qr);
        DeviceQRCodeConfigActivity page = next(DeviceQRCodeConfigActivity.class);
        idle();
        assertEquals(1001L, device("dev_plug_2").getLongValue("homeId"));
        assertEquals("1 device(s) added", resultTitle(page).getText().toString());

        Bundle nb = new Bundle();
        nb.putString("action_name", "device_net_conn_bind_nb");
        nb.putString("action_data", "{\"id\":\"nb-smoke-0001\"}");
        // A second caller is opened for the NB code; no next screen is read here, only dev_nb_1's
        // homeId.
        UrlRouter.execute(ConfigTestSupport.open(Activity.class, null), "device_scan_bind", nb);
        idle();
        assertEquals(1001L, device("dev_nb_1").getLongValue("homeId"));
    }

    @Test
    public void aTypedDeviceCodeIsBoundAsItsQrCode() {
        // The typed code is the same uuid as the scanned QR code above, and it must bind the same
        // dev_plug_2.
        DeviceScanActivity page = ConfigTestSupport.open(DeviceScanActivity.class, null);
        ((TextView) page.findViewById(R.id.et_device_code)).setText("qr-plug-0001");
        page.findViewById(R.id.btn_device_bind).performClick();
        idle();
        assertEquals(1001L, device("dev_plug_2").getLongValue("homeId"));
        assertEquals("1 device(s) added", resultTitle(page).getText().toString());
    }

    @Test
    public void aRunThatFindsNoDeviceOpensTheFailurePageAndCountsIt() throws InterruptedException {
        // With no pending activations, the EZ run finds nothing; advancing the looper clock 121
        // seconds lets it give up and start the failure page.
        TuyaCloud.get().getRecords("activator.pending").clear();
        pick(0, "Socket (Wi-Fi)");
        DeviceEzConfigActivity ez = next(DeviceEzConfigActivity.class);
        ez.findViewById(R.id.status_light_option).performClick();
        idle();
        fillWifi(ez, "HomeWifi", "secret123");
        idleFor(121);
        Intent failure = ConfigTestSupport.nextIntent(ConfigFailureActivity.class);
        // The failure page receives CONFIG_WAY 1 from this EZ run, and the EZ failure counter in
        // CacheStore reaches 1 after this first failure.
        assertEquals(1, failure.getIntExtra("CONFIG_WAY", -1));
        assertEquals(1, CacheStore.getInt("EZ_CONFIG_FAILURE_KEY"));

        // the failure page's feedback: the reason ticked and the words typed reach the cloud, coded for EZ
        ConfigFailureActivity page = ConfigTestSupport.open(ConfigFailureActivity.class, failure);
        page.findViewById(R.id.tv_config_feedback).performClick();
        // The click shows the feedback dialog, found as the latest dialog; its reasons list comes
        // from the uispecs resources, and the typed text goes into et_config_input_et.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        clickText(reasons, "The Wi-Fi password was wrong");
        ((android.widget.EditText) dialog.findViewById(R.id.et_config_input_et)).setText("Router in the basement");
        dialog.findViewById(R.id.congfig_commit_bt).performClick();
        java.util.List<com.alibaba.fastjson.JSONObject> sent = TuyaCloud.get().getRecords("tuya.council.feedback");
        // sent is read only after the dialog has closed, since the feedback request is what closes
        // it.
        DiscoverAndGuideTest.waitFor(() -> !dialog.isShowing());
        // The ticked reason is sent as questionCode "[2]".
        assertEquals("[2]", sent.get(0).getString("questionCode"));
        assertEquals("Feedback: The Wi-Fi password was wrong, Router in the basement [EZ]",
                sent.get(0).getJSONObject("jsonInput").getString("content"));
    }
}

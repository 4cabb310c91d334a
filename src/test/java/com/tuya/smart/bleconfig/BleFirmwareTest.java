/*
 * Checks that a Bluetooth device's panel offers a firmware update and that the upgrade page
 * installs it. The test seeds a BLE lamp at version 1.0.0 and an ota.offer record whose package is
 * a real temporary file with its size and MD5. It opens the panel through the home page via the
 * panel route and confirms the offer dialog. It then presses the upgrade button and polls until
 * the cloud record reports 2.0.0.
 */
package com.tuya.smart.bleconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** A Bluetooth device's firmware: its panel, opened by route, offers the update; "Upgrade" on the upgrade page fetches, checks and installs the package. */
@RunWith(RobolectricTestRunner.class)
public class BleFirmwareTest {

    @Test
    public void panelOffersTheUpdateWhichTheUpgradePageInstalls() throws Exception {
        PanelTestSupport.loggedIn();
        // The lamp is seeded as locally and cloud online at verSw 1.0.0; the later loop treats a
        // change to 2.0.0 as proof that the install happened.
        TuyaCloud.get().addDevice(JSON.parseObject("{\"devId\":\"ble_lamp\",\"name\":\"BLE lamp\",\"homeId\":1001,\"productId\":\"prod_light\",\"ui\":\"lamp_1.0.0\",\"uiType\":\"RN\",\"uiPhase\":\"release\",\"rnFind\":true,"
                + "\"appRnVersion\":\"5.30\",\"category\":\"dj\",\"ability\":5,\"uuid\":\"ble-uuid\",\"isLocalOnline\":true,\"isOnline\":true,\"dps\":{\"1\":true},\"verSw\":\"1.0.0\"}"));
        // The package is a real file so that the page can fetch it through its file: URL; fileSize
        // and md5 below are computed from that same file, so the size and hash checks match.
        File pkg = File.createTempFile("firmware", ".bin");
        Files.write(pkg.toPath(), "firmware 2.0.0".getBytes());
        JSONObject offer = new JSONObject();
        offer.put("devId", "ble_lamp");
        offer.put("typeDesc", "Bluetooth module");
        offer.put("upgradeStatus", 1);
        offer.put("version", "2.0.0");
        offer.put("desc", "Steadier link");
        offer.put("url", pkg.toURI().toString());
        offer.put("fileSize", pkg.length());
        offer.put("md5", MD5Util.md5AsBase64(pkg));
        // Offers are read from the ota.offer records, so adding one here is what makes the panel's
        // check find an update.
        TuyaCloud.get().getRecords("ota.offer").add(offer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With location granted the home's Wi-Fi scan reads the results, which Android gives as a list (empty here).
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());

        // The panel route opens the home page first; the home page then starts the panel activity,
        // which is read from the home page's shadow.
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "tuyaSmart://panel?devId=ble_lamp");
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FamilyHomeActivity> homeScreen = Robolectric.buildActivity(FamilyHomeActivity.class, homeIntent).setup();
        FamilyHomeActivity home = homeScreen.get();
        PanelTestSupport.idle();
        // The panel makes its firmware check on Android's main thread, which is named "main" there.
        String thread = Thread.currentThread().getName();
        // The thread is renamed only while the panel is set up and is restored right after, so
        // other code sees the usual name.
        Thread.currentThread().setName("main");
        ActivityController<BasePanelReactActivity> panelScreen = Robolectric.buildActivity(BasePanelReactActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        BasePanelReactActivity panel = panelScreen.get();
        Thread.currentThread().setName(thread);
        PanelTestSupport.idle();

        // The offer dialog must be showing once the looper has idled after the panel's setup;
        // confirming it starts BLEOTAActivity.
        Dialog offerDialog = ShadowDialog.getLatestDialog();
        assertTrue(offerDialog.isShowing());
        offerDialog.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(BLEOTAActivity.class.getName(), next.getComponent().getClassName());

        BLEOTAActivity page = Robolectric.buildActivity(BLEOTAActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The subtitle ends with the offered version prefixed by V, here V2.0.0.
        assertTrue(((TextView) page.findViewById(R.id.tv_ota_subtitle)).getText().toString().endsWith("V2.0.0"));
        page.findViewById(R.id.btn_ota_operation).performClick();
        // The install runs off the main thread, so the test polls up to 50 times (20 ms sleep plus
        // 100 ms of looper) until verSw reads 2.0.0.
        for (int i = 0; i < 50 && !"2.0.0".equals(TuyaCloud.get().getDevice("ble_lamp").getString("verSw")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("2.0.0", TuyaCloud.get().getDevice("ble_lamp").getString("verSw"));
        // Both screens are destroyed in reverse order of creation, the panel before the home page
        // that started it.
        panelScreen.pause().stop().destroy();
        homeScreen.pause().stop().destroy();
    }
}

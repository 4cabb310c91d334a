package com.tuya.smart.bleconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A Bluetooth device's firmware: the check (through the BLE config service) opens the upgrade page, which fetches, checks and installs the package. */
@RunWith(RobolectricTestRunner.class)
public class BleFirmwareTest {

    @Test
    public void checkOpensTheUpgradeWhichInstallsTheOfferedVersion() throws Exception {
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
        JSONObject plug = TuyaCloud.get().getDevice("dev_plug_1");
        plug.put("uuid", "plug-uuid");
        plug.put("isLocalOnline", true);
        File pkg = File.createTempFile("firmware", ".bin");
        Files.write(pkg.toPath(), "firmware 2.0.0".getBytes());
        JSONObject offer = new JSONObject();
        offer.put("devId", "dev_plug_1");
        offer.put("typeDesc", "Bluetooth module");
        offer.put("upgradeStatus", 1);
        offer.put("version", "2.0.0");
        offer.put("desc", "Steadier link");
        offer.put("url", pkg.toURI().toString());
        offer.put("fileSize", pkg.length());
        offer.put("md5", MD5Util.md5AsBase64(pkg));
        TuyaCloud.get().getRecords("ota.offer").add(offer);

        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        BleConfigService service = MicroContext.findServiceByInterface(BleConfigService.class.getName());
        ((IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(panel, "dev_plug_1")).upgradeCheck();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(BLEOTAActivity.class.getName(), next.getComponent().getClassName());

        BLEOTAActivity page = Robolectric.buildActivity(BLEOTAActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) page.findViewById(R.id.tv_ota_subtitle)).getText().toString().endsWith("V2.0.0"));
        page.findViewById(R.id.btn_ota_operation).performClick();
        for (int i = 0; i < 50 && !"2.0.0".equals(TuyaCloud.get().getDevice("dev_plug_1").getString("verSw")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("2.0.0", TuyaCloud.get().getDevice("dev_plug_1").getString("verSw"));
    }
}

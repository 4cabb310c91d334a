/*
 * Opens the firmware page through the "update_firmware" route with only a device id, as the
 * firmware check does, and builds the started intent into a live page. Once the cloud's offer is
 * loaded, the subtitle names the offered version. Clicking the operation button must write that
 * version to the device in the cloud, move the page's status to 2 and show a confirmation toast.
 */
package com.tuya.smart.panel.newota.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The firmware page offers the cloud's new version and the upgrade installs it on the device. */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateActivityTest {

    @Test
    public void upgradeInstallsTheOfferedVersion() {
        PanelTestSupport.loggedIn();
        // As the firmware check (OTAUpdatePresenter) opens the page when the cloud offers an upgrade
        Bundle extras = new Bundle();
        extras.putString("devId", "dev_light_1");
        // The route runs from the application context, so the started intent is taken from the
        // application's shadow.
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "update_firmware", extras));
        Intent opened = shadowOf(MicroContext.getApplication()).getNextStartedActivity();
        assertEquals(OtaUpdateActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<OtaUpdateActivity> page = Robolectric.buildActivity(OtaUpdateActivity.class, opened).setup();
        OtaUpdateActivity activity = page.get();
        // The subtitle is filled in by queued work after setup, so the queue is idled before it is
        // read.
        PanelTestSupport.idle();
        assertEquals("New version available:V1.1.0", ((TextView) activity.findViewById(R.id.tv_ota_subtitle)).getText().toString());

        activity.findViewById(R.id.btn_ota_operation).performClick();
        PanelTestSupport.idle();
        // Reading verSw straight from the cloud device shows that the install reached the device,
        // not just the page's display.
        assertEquals("1.1.0", TuyaCloud.get().getDevice("dev_light_1").getString("verSw"));
        assertEquals(2, activity.getOtaStatus());
        assertEquals("Firmware updated", ShadowToast.getTextOfLatestToast());
        page.destroy();
    }
}

package com.tuya.smart.panel.newota.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The firmware page offers the cloud's new version and the upgrade installs it on the device. */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateActivityTest {

    @Test
    public void upgradeInstallsTheOfferedVersion() {
        PanelTestSupport.loggedIn();
        Intent intent = new Intent(MicroContext.getApplication(), OtaUpdateActivity.class).putExtra("devId", "dev_light_1");
        OtaUpdateActivity activity = Robolectric.buildActivity(OtaUpdateActivity.class, intent).setup().get();
        PanelTestSupport.idle();
        assertEquals("New version available:V1.1.0", ((TextView) activity.findViewById(R.id.tv_ota_subtitle)).getText().toString());

        activity.findViewById(R.id.btn_ota_operation).performClick();
        PanelTestSupport.idle();
        assertEquals("1.1.0", TuyaCloud.get().getDevice("dev_light_1").getString("verSw"));
        assertEquals(2, activity.getOtaStatus());
        assertEquals("Firmware updated", ShadowToast.getTextOfLatestToast());
    }
}

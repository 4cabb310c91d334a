/*
 * Drives the device-scenes route for the light "dev_light_1" through SceneScreens and checks the
 * results in TuyaCloud's device and scene records. One test runs the tap-to-run "Movie night" and
 * expects each action reported done on the execute screen. One switches the "Evening light"
 * automation off and on, and one takes both devices offline first and expects the run to be
 * refused with a toast. Each test builds its own SceneScreens and opens the route before touching
 * it.
 */
package com.tuya.smart.scene.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scenes of a device (route devManualAndSmart): run a tap-to-run scene, switch an automation. */
@RunWith(RobolectricTestRunner.class)
public class DevManualAndSmartTest {

    /**
     * Extras for the route: the id of the device whose scenes are listed.
     */
    private static Bundle light() {
        Bundle extras = new Bundle();
        extras.putString("devId", "dev_light_1");
        return extras;
    }

    @Test
    public void runsATapToRunSceneAndShowsItsActionsDone() {
        SceneScreens screens = new SceneScreens();
        screens.route("devManualAndSmart", light());
        assertTrue(screens.shows("Evening light"));
        // click returns the screen the tap leads to, here the execute screen.
        assertTrue(screens.click("Movie night") instanceof MatrixSceneExecuteActivity);
        // After the run, dp "1" of the light is false and dp "1" of the plug is true, the states
        // the scene's actions set.
        assertFalse(TuyaCloud.get().findDevice("dev_light_1").getJSONObject("dps").getBooleanValue("1"));
        assertTrue(TuyaCloud.get().findDevice("dev_plug_1").getJSONObject("dps").getBooleanValue("1"));
        assertTrue(screens.shows("Ceiling light: Done"));
        assertTrue(screens.shows("Desk plug: Done"));
    }

    @Test
    public void switchesAnAutomationOffAndOn() {
        SceneScreens screens = new SceneScreens();
        screens.route("devManualAndSmart", light());
        // Each check is read back from the cloud scene record, so the switch must reach the cloud
        // and not only flip on screen.
        screens.check("Enabled", false);
        assertFalse(TuyaCloud.get().getScene("scene_evening").getBooleanValue("enabled"));
        screens.check("Enabled", true);
        assertTrue(TuyaCloud.get().getScene("scene_evening").getBooleanValue("enabled"));
    }

    @Test
    public void aSceneWithAnOfflineDeviceDoesNotRun() {
        SceneScreens screens = new SceneScreens();
        // Both devices are edited in their cloud records before the route opens, so the screen
        // loads them already offline.
        TuyaCloud.get().findDevice("dev_light_1").put("isOnline", false);
        TuyaCloud.get().findDevice("dev_plug_1").put("isOnline", false);
        screens.route("devManualAndSmart", light());
        screens.click("Movie night");
        // The top screen is still not the execute screen, so no run was started.
        assertFalse(screens.top() instanceof MatrixSceneExecuteActivity);
        // The plug's dp "1" is still false, whereas the first test shows a run setting it to true.
        assertFalse(TuyaCloud.get().findDevice("dev_plug_1").getJSONObject("dps").getBooleanValue("1"));
        assertEquals("All devices of this scene are offline", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
